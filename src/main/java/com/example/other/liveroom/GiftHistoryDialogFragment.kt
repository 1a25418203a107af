/*
 * Bottom-sheet dialog that lists a room's gift history. newInstance stores the room id in the
 * arguments, and readArguments reads it back. initView then sets up the close button and the list,
 * and issues one gift-list request for that room. The progress view is hidden when a result or an
 * error arrives. Tapping a row's chat icon posts that row's sender on the RxBus and closes the
 * dialog.
 */
package com.example.other.liveroom

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.config.model.GiftHistoryModel
import com.example.config.model.liveroom.LiveMessage
import com.example.config.singleClick
import com.example.other.R
import com.hwangjr.rxbus.RxBus
import app.dialog.BaseBottomSheetDialog
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.gift_history_dialog_fragment_layout.*
import app.network.ApiManager

class GiftHistoryDialogFragment : BaseBottomSheetDialog() {
    private var roomId: String? = null
    /**
     * Starts empty and is filled only by a successful load that has items.
     */
    var adapter = LiveMessageAdapter(R.layout.item_gift_history_layout, null)

    override fun readArguments(bundle: Bundle?) {
        // Stays null without a bundle or key, and then initView makes no request.
        roomId = bundle?.getString("ROOM_ID")
    }

    override fun getLayoutId(): Int {
        return R.layout.gift_history_dialog_fragment_layout
    }

    override fun initView() {
        iv_close?.let { close ->
            close.singleClick {
                dismiss()
            }
        }
        rv_live_room_gift_history?.let { rl ->
            rl.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
        rv_live_room_gift_history?.let { rl ->
            rl.adapter = adapter
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            // This is the child click that LiveMessageAdapter fires from the chat icon. The sender
            // info is posted under this tag before the dialog closes.
            RxBus.get().post("OPEN_LIVE_ROOM_DETAIL_CHAT", (item as LiveMessage).senderInfo)
            dismiss()
        }
        roomId?.let {
            // This is the only request the dialog makes, and nothing here loads further pages.
            ApiManager.loadGiftList(
                it,
                0,
                20,
                object : Observer<GiftHistoryModel> {
                    override fun onSubscribe(d: Disposable) {
                        // Adding the subscription to the dialog's disposables lets it be disposed
                        // along with them.
                        getDisposables()?.add(d)
                    }

                    override fun onNext(t: GiftHistoryModel) {
                        loading_progress?.visibility = View.GONE
                        // A null or empty list only shows the empty tip and leaves any existing
                        // rows in place.
                        if (t.itemList.isNullOrEmpty()) {
                            empty_tip?.visibility = View.VISIBLE
                        } else {
                            empty_tip?.visibility = View.GONE
                            // Clearing first means a repeated onNext replaces the rows instead of
                            // appending duplicates.
                            adapter.data.clear()
                            adapter.addData(t.itemList)
                        }
                    }

                    override fun onError(e: Throwable) {
                        loading_progress?.visibility = View.GONE
                        // An error only hides the progress view, and the empty tip stays as it
                        // was.
                        e.printStackTrace()
                    }

                    override fun onComplete() {

                    }

                }
            )
        }

    }

    companion object {
        /**
         * Putting the room id in the arguments keeps it available when the fragment is recreated.
         */
        fun newInstance(roomId: String): GiftHistoryDialogFragment {
            return GiftHistoryDialogFragment().apply {
                val args = Bundle()
                args.putString("ROOM_ID", roomId)
                arguments = args
            }
        }
    }
}
