/*
 * Shows one of four fixed articles about volume amplifiers, chosen by an index carried in the
 * launching Intent. start puts the index under EXTRA_INDEX. initView reads it back, defaulting to
 * 0, and looks up that entry in dataList. It writes the entry's title into the toolbar and its
 * styled content into tvContent. The remaining members override the base activity for the layout
 * id, the status-bar view and the event flag, and add two EventBus handlers with empty bodies.
 */
package com.telravio.privacy.ui.know

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import com.cssq.base.base.AdBaseActivity
import com.cssq.base.base.BaseViewModel
import com.telravio.privacy.databinding.ActivityKnowBinding
import com.telravio.privacy.event.AddAdStartFeed
import com.telravio.privacy.event.RemoveAdStartFeed
import com.volumeamplifyhkfy.enlarge.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.KnowItem
import unnamed.span
import unnamed.text

/** 相关知识 */
class KnowActivity : AdBaseActivity<BaseViewModel<*>, ActivityKnowBinding>() {

    companion object {
        /**
         * start writes the index under this key and initView reads it back, so one shared constant
         * keeps both sides matched.
         */
        private val EXTRA_INDEX = "INDEX"

        /**
         * Opens the screen for the article at index. index must be 0 to 3 because dataList holds
         * four entries. The value is put into the Intent unchecked, so an out-of-range index only
         * fails later, in initView.
         */
        fun start(context: Context, index: Int) {
            val starter = Intent(context, KnowActivity::class.java).apply {
                putExtra(EXTRA_INDEX, index)
            }
            context.startActivity(starter)
        }

    }

    /**
     * Articles in display order. Each position is the index callers pass to start: 0 explains what
     * a volume amplifier is, 1 its effect on battery life, 2 balancing sound quality against
     * battery, and 3 protecting hearing. Reordering or inserting entries changes which article an
     * existing index opens. Each body is built with span: plain runs go through text, and each
     * point heading is a nested span set to opaque dark gray (#FF333333) and bold. Points are
     * separated by a blank line ("\n\n").
     */
    private val dataList = arrayListOf(
        KnowItem("什么是音量放大器？", span {
            text("音量放大器是一种智能手机应用程序，旨在增强设备上播放的音频的音量。这类应用通常通过软件处理来提高音量，而不是改变硬件的音量输出。以下是音量放大器的一些常见功能：\n\n")
            span("全局音量增强：") {
                textColor = Color.parseColor("#FF333333")
                textStyle = "bold"
            }
            text("提高手机所有音频源的音量，包括媒体播放、铃声、通知和游戏声音。\n\n")
            span("独立音量控制：") {
                textColor = Color.parseColor("#FF333333")
                textStyle = "bold"
            }
            text("允许用户为不同类型的音频（如媒体音量、闹钟、通话音量等）设置不同的音量级别。\n\n")
            span("一键放大：") {
                textColor = Color.parseColor("#FF333333")
                textStyle = "bold"
            }
            text("提供简单的一键操作来快速增加音量。\n\n")
            span("自动音量调整：") {
                textColor = Color.parseColor("#FF333333")
                textStyle = "bold"
            }
            text("根据环境噪音水平自动调整音量，确保在不同环境中都能获得清晰的音频体验。\n\n")
            span("支持多种音频格式：") {
                textColor = Color.parseColor("#FF333333")
                textStyle = "bold"
            }
            text("兼容各种音频和视频文件格式，增强播放时的音量。\n\n")
            span("兼容性：") {
                textColor = Color.parseColor("#FF333333")
                textStyle = "bold"
            }
            text("支持与耳机、蓝牙设备以及其他外部音频设备的配合使用。\n\n")
            span("用户界面：") {
                textColor = Color.parseColor("#FF333333")
                textStyle = "bold"
            }
            text("提供直观的用户界面，方便用户快速调整音量和音效设置。\n\n")
            span("后台运行：") {
                textColor = Color.parseColor("#FF333333")
                textStyle = "bold"
            }
            text("一些音量放大器支持在后台运行，即使用户切换到其他应用时也能保持音量设置。\n\n")
            // This closing run has no trailing newline, so the article ends without an empty line.
            // The other three articles end the same way.
            text("音量放大器对于那些觉得手机音量不足或者想要改善音质体验的用户来说非常有用。然而，需要注意的是，音量放大器的效果可能会因设备和音频文件的不同而有所差异，且过度放大音量可能会对听力造成损害。")
        }),
        KnowItem("音量放大器对电池寿命有什么影响？", span {
            text("音量放大器对电池寿命的影响主要体现在以下几个方面：\n\n")
            span("增加电池消耗：") {
                textColor = Color.parseColor("#FF333333")
                textStyle = "bold"
            }
            text("音量放大器通过软件处理来提高音量，这需要额外的计算和音频处理，从而增加了电池的消耗。音量越大，电流越高，电池消耗也越快，几乎是线性匹配的关系。\n\n")
            span("缩短电池使用寿命：") {
                textColor = Color.parseColor("#FF333333")
                textStyle = "bold"
            }
            text("由于音量放大器需要更多的电量来支持音量增强，这可能会导致电池更快地耗尽，从而可能缩短电池的使用寿命。\n\n")
            span("影响电池效率：") {
                textColor = Color.parseColor("#FF333333")
                textStyle = "bold"
            }
            // A single \n here keeps the suggested-solution sentence in the same block, unlike the
            // double breaks between points.
            text("一些研究表明，当设备的音量设置较大时，它会导致电池更快地消耗掉，为了保证设备的使用寿命，应该尽可能将音量调小，以减少电池的使用量。\n可能的解决方案：为了减少电池消耗，用户可以优化音量放大器的设置，关闭不必要的功能或降低其运行频率，以减少电池消耗。同时，及时关闭应用也可以节省电量。\n\n")
            text("综上所述，音量放大器的使用确实会对电池寿命产生一定的影响，主要表现为增加电池消耗和可能缩短电池使用寿命。用户在使用这类应用时应注意适度调节音量，以减少对电池的影响。")
        }),
        KnowItem("使用音量放大器时，如何平衡音质和电池寿命？", span {
            text("在使用音量放大器时，平衡音质和电池寿命可以采取以下措施：\n\n")
            span("适度音量：") {
                textColor = Color.parseColor("#FF333333")
                textStyle = "bold"
            }
            text("避免将音量调至最大，以减少对电池的消耗和对听力的损害。\n\n")
            span("使用均衡器：") {
                textColor = Color.parseColor("#FF333333")
                textStyle = "bold"
            }
            text("如果应用提供了均衡器功能，尝试调整均衡器设置，以改善音质，减少因音量过大而导致的音质变差。\n\n")
            span("关闭不必要的功能：") {
                textColor = Color.parseColor("#FF333333")
                textStyle = "bold"
            }
            text("检查应用的设置，关闭不必要的功能或降低其运行频率，以减少电池消耗。\n\n")
            span("及时关闭应用：") {
                textColor = Color.parseColor("#FF333333")
                textStyle = "bold"
            }
            text("在不需要使用大音量时，及时关闭音量放大器应用，以节省电池电量。\n\n")
            span("更新应用：") {
                textColor = Color.parseColor("#FF333333")
                textStyle = "bold"
            }
            text("检查是否有可用的更新，以获取更好的电池管理功能和性能优化。\n\n")
            span("兼容性：") {
                textColor = Color.parseColor("#FF333333")
                textStyle = "bold"
            }
            text("支持与耳机、蓝牙设备以及其他外部音频设备的配合使用。\n\n")
            span("选择性使用：") {
                textColor = Color.parseColor("#FF333333")
                textStyle = "bold"
            }
            text("在特定的场合，如嘈杂环境或需要更大音量时使用音量放大器，而在其他时候则保持正常音量，以减少电池消耗。\n\n")
            span("优化音频设置：") {
                textColor = Color.parseColor("#FF333333")
                textStyle = "bold"
            }
            text("使用音量放大器时，选择适合当前音频内容的预设或自定义设置，以优化音质和电池使用效率。\n\n")
            span("考虑设备兼容性：") {
                textColor = Color.parseColor("#FF333333")
                textStyle = "bold"
            }
            text("某些设备可能与音量放大器的兼容性不佳，导致音质问题。在这种情况下，可能需要寻找其他音量增强应用或解决方案。\n\n")
            text("通过上述措施，可以在享受音量放大器带来的便利的同时，尽可能地保护音质和延长电池寿命。")
        }),
        KnowItem("使用音量放大器时，如何保护耳朵健康？", span {
            text("使用音量放大器时，为了保护耳朵健康，可以采取以下措施：\n\n")
            span("控制音量：") {
                textColor = Color.parseColor("#FF333333")
                textStyle = "bold"
            }
            text("避免将音量设置得过高。研究显示，70dB以下的声音最为安全，长时间聆听造成的损害程度较低。因此，应将音量保持在设备最大音量的60%以下，并且保持在80分贝以下。\n\n")
            span("遵循“60-60-60原则”：") {
                textColor = Color.parseColor("#FF333333")
                textStyle = "bold"
            }
            text("即耳机音量分贝须少于60分贝，耳机音量须少于最大音量的60%，连续使用耳机时间须少于60分钟。\n\n")
            span("限制使用时间：") {
                textColor = Color.parseColor("#FF333333")
                textStyle = "bold"
            }
            text("耳机每次佩戴的时间要控制在30-40分钟，每天戴耳机的时间不超过3个小时，未成年人建议不超过2个小时。\n\n")
            span("避免在嘈杂环境中使用耳机：") {
                textColor = Color.parseColor("#FF333333")
                textStyle = "bold"
            }
            text("在公交车、地铁等环境中，背景噪声大，这时如果使用耳机，会不自觉地提高耳机音量，这对听力伤害较大。\n\n")
            span("选择合适耳机：") {
                textColor = Color.parseColor("#FF333333")
                textStyle = "bold"
            }
            text("最好选择耳罩式耳机，对外耳道和鼓膜的刺激小。耳机的音量应可自由灵活调控，一旦遇到声响过大等情况可及时调整。\n\n")
            span("定期休息：") {
                textColor = Color.parseColor("#FF333333")
                textStyle = "bold"
            }
            text("在高音量环境结束后给耳朵适当的休息，避免长时间连续暴露在高音量中。\n\n")
            span("监控声级：") {
                textColor = Color.parseColor("#FF333333")
                textStyle = "bold"
            }
            text("可以使用音量控制app来监控声级，确保不超过安全水平。\n\n")
            span("重视听力损失的警告信号：") {
                textColor = Color.parseColor("#FF333333")
                textStyle = "bold"
            }
            text("如果持续耳鸣或难以听到高音或对话困难，应及时就医。\n\n")
            text("通过上述措施，可以在使用音量放大器的同时，有效保护耳朵健康，避免听力受损。")
        })
    )

    /**
     * Index into dataList for the article on screen. It is set once in initView and not changed
     * afterwards.
     */
    private var selectedIndex = 0

    override fun initView() {
        // The callback passed is empty, so no later step of this method depends on it.
        adStartInterstitial {}
        // A missing extra yields 0, so an Intent without the key opens the first article.
        // getIntExtra does no range check, so dataList[selectedIndex] below throws
        // IndexOutOfBoundsException for any value outside 0..3.
        selectedIndex = intent.getIntExtra(EXTRA_INDEX, 0)
        dataList[selectedIndex].apply {
            mDataBinding.toolbar.tvTitle.text = this.title
            // An opaque white title goes with the white back icon set on the next line. Change
            // both together if the toolbar colors change.
            mDataBinding.toolbar.tvTitle.setTextColor(Color.parseColor("#FFFFFFFF"))
            mDataBinding.toolbar.ivBack.setImageResource(R.drawable.ic_back_white)
            // The back icon only finishes this activity, returning to whatever launched it.
            mDataBinding.toolbar.ivBack.setOnClickListener {
                finish()
            }

            // Receives the value built by span for this entry, so edits to an article's wording or
            // styling belong in dataList, not here.
            mDataBinding.tvContent.text = this.content
        }
    }

    /**
     * Empty body: everything shown comes from the static dataList, so there is no view-model data
     * to observe.
     */
    override fun initDataObserver() {

    }

    override fun regEvent(): Boolean = true

    /**
     * Hands the base class the vStatusBar view inside the toolbar binding, not a separate view of
     * this layout.
     */
    override fun statusBarView(): View {
        return mDataBinding.toolbar.vStatusBar
    }

    /**
     * This must stay the layout that ActivityKnowBinding is generated from. The code above reaches
     * toolbar and tvContent through that binding type.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_know
    }


    /**
     * Both handlers have empty bodies, so these events change nothing on this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddAdStartFeedEvent(event: AddAdStartFeed) {

    }

    /**
     * ThreadMode.MAIN makes EventBus deliver RemoveAdStartFeed posts on the main thread, the same
     * as the add handler above.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoveAdStartFeedEvent(event: RemoveAdStartFeed) {

    }
}
