#!/usr/bin/env bash
# Explode AARs copied by maven-dependency-plugin, put their classes on the class path,
# run aapt (v1) to make R.java + resources.ap_, and write Robolectric's test_config.properties.
# Needs: unzip, aapt, android-framework-res (apt-get install -y aapt android-framework-res unzip)
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd); T="$BASE/target"
APP_PKG=com.volumeamplifyhkfy.enlarge
FAKE_PKGS="com.dramero.privacy_dialog com.cssq.ad com.cssq.base"   # R classes the code names besides the app
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
X="$T/aars"; GEN="$T/generated-sources/r"; APK="$T/resources.ap_"
mkdir -p "$X" "$T/classes" "$T/test-classes/com/android/tools" "$GEN" "$T/merged-assets"

explode() {  # $1 = aar file, $2 = class output dir
  local n d; n=$(basename "$1" .aar); d="$X/$n"
  if [ ! -f "$d/.done" ] || [ "$1" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$1" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$2"
    done
    rm -f "$2/module-info.class"
    # aapt v1 does not know the aapt2-only <id name="x"/> shorthand
    [ -d "$d/res" ] && find "$d/res" -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    touch "$d/.done"
  fi
}
# every AAR (test-scope ones such as androidx.test:monitor too) -> target/classes
for f in "$T"/aar-files/*.aar; do explode "$f" "$T/classes"; done

# resource dirs (app first = highest priority) and packages whose code uses R (non-empty R.txt)
RES=(-S "$BASE/src/main/res"); PKGS="$FAKE_PKGS"
for f in "$T"/aar-files/*.aar; do
  d="$X/$(basename "$f" .aar)"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && PKGS="$PKGS $p"
  fi
done
EXTRA=$(echo $PKGS | tr ' ' '\n' | sort -u | paste -sd: -)

ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets") && cp -r "$BASE/src/main/assets/." "$T/merged-assets/"
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" "${RES[@]}" "${ASSETS[@]}" \
  -J "$GEN" --custom-package "$APP_PKG" --extra-packages "$EXTRA" -F "$APK"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$APK
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$T/merged-assets
android_custom_package=$APP_PKG
PROPS
echo "android-prep: $(ls "$T"/aar-files | wc -l) AARs, $(( ${#RES[@]} / 2 )) res dirs, R packages: $EXTRA"

# data binding classes for the tagged layouts (stand-in for the data-binding compiler, see stubs/)
python3 "$BASE/stubs/bindgen.py" "$BASE"
