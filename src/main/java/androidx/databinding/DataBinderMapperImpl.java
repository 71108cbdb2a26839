package androidx.databinding;

/** The app's merged mapper: this module's layouts and, through it, those of the libraries it names. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.telravio.privacy.DataBinderMapperImpl());
    }
}
