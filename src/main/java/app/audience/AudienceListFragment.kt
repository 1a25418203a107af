/*
 * Shows one audience tab of the room dialog. The tab starts from a snapshot held in the EnterLive
 * argument and fetches a fresh list from ApiManager when the user pulls to refresh. onCreate reads
 * the arguments, onCreateView inflates the layout, and onActivityCreated calls setupViews, which
 * needs that inflated view. Both request paths end in showUserList on the main thread, and the
 * error handlers only stop the refresh spinner.
 */
package app.audience

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.constants.RoomModeKeys
import app.network.ApiManager
import com.example.config.CommonConfig
import com.example.config.base.fragment.BaseFragment
import com.example.config.model.liveroom.EnterLive
import com.example.config.model.liveroom.LiveUserList
import com.example.config.model.liveroom.UserInfo
import com.example.other.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 查看观众列表
 */
class AudienceListFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Empty for the all-users tab and "buy" for the paid tab; it picks the first list in
     * setupViews and is sent with the room request.
     */
    private var showType: String? = null
    private var roomId: String? = null
    private var enterLive: EnterLive? = null
    private var roomType:String? = null
    /**
     * Created once with no data and then reused; showUserList and setupViews replace its contents.
     */
    private var adapter= AudienceListAdapter(R.layout.item_audience_list_layout, null)

    /**
     * 房间用户列表
     */
    private fun addDisposable(d: Disposable) {
        disposables8?.add(d)
    }

    private fun onRoomUserListLoaded(userList: LiveUserList) {
        showUserList(userList)
    }

    /**
     * Stops the spinner and leaves the list as it was, so a failed refresh keeps the last data on
     * screen.
     */
    private fun onRoomUserListError(error: Throwable) {
        view?.findViewById<SwipeRefreshLayout>(R.id.common_refresh)?.isRefreshing=false
        error.printStackTrace()
    }

    private fun onRoomLoadComplete() {
    }

    /**
     * -------------------------------------查看所有用户的方法----------------------------------------------------------
     */

    private fun addAllDisposable(d: Disposable) {
        disposables8?.add(d)
    }

    private fun onAllUserListLoaded(userList: LiveUserList) {
        showUserList(userList)
    }

    private fun onAllUserListError(error: Throwable) {
        view?.findViewById<SwipeRefreshLayout>(R.id.common_refresh)?.isRefreshing=false
        error.printStackTrace()
    }

    private fun onAllLoadComplete() {
    }

    //显示用户数据
    private fun showUserList(userList: LiveUserList?) {
        view?.findViewById<SwipeRefreshLayout>(R.id.common_refresh)?.isRefreshing=false
        // There are three outcomes. A non-empty list replaces the rows and hides the empty tip,
        // while an empty list or a missing response clears the rows, notifies the adapter and
        // shows the tip. For example, 3 users gives 3 rows, and 0 users gives no rows plus the
        // tip.
        if(userList?.liveUserList!=null){
            val currentList=userList.liveUserList
            if(!currentList.isNullOrEmpty()){
                view?.findViewById<TextView>(R.id.common_empty_tip)?.visibility=View.GONE
                adapter.data?.clear()
                adapter.addData(currentList)
            }else{
                adapter.data?.clear()
                adapter.notifyDataSetChanged()
                view?.findViewById<TextView>(R.id.common_empty_tip)?.visibility=View.VISIBLE
            }
        }else{
            adapter.data?.clear()
            adapter.notifyDataSetChanged()
            view?.findViewById<TextView>(R.id.common_empty_tip)?.visibility=View.VISIBLE
        }
    }

    fun loadUsers() {
        // multRoom requests ignore this tab's roomId and showType and use the room id held in
        // CommonConfig. Other rooms need a roomId and send showType with the fixed arguments 0 and
        // 50. Work runs on the io scheduler, and results come back on the main thread.
        if(roomType==RoomModeKeys.multRoom){
            ApiManager.api.multLiveUserList(CommonConfig.instance.multRoomId,0,50)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { t -> onAllUserListLoaded(t) },
                    { e -> onAllUserListError(e) },
                    { onAllLoadComplete() },
                    { d -> addAllDisposable(d) }
                )
        }else{
            roomId?.let {
                ApiManager.api.liveUserList(it, 0, 50,showType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { t -> onRoomUserListLoaded(t) },
                        { e -> onRoomUserListError(e) },
                        { onRoomLoadComplete() },
                        { d -> addDisposable(d) }
                    )
            }
        }
    }

    override fun onRefresh() {
        loadUsers()
    }

    /**
     * setupViews runs here rather than in onCreate because it looks up views in the inflated
     * layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            showType =
                getString("SHOW_TYPE")
            roomId =
                getString("ROOM_ID")
            // The non-null cast throws if ARG_DATA is missing, so build this fragment through
            // create().
            enterLive =
                getSerializable("ARG_DATA") as EnterLive
            roomType=getString("ARG_ROOM_TYPE")
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_audience_list, container, false)
    }

    fun setupViews() {
        view?.findViewById<SwipeRefreshLayout>(R.id.common_refresh)?.apply {
            setOnRefreshListener(this@AudienceListFragment)
        }
        view?.findViewById<RecyclerView>(R.id.common_list)?.apply {
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            this.adapter=this@AudienceListFragment.adapter
            // The first rows come from the argument snapshot rather than a request, so the loading
            // spinner is hidden at once; requireView and the assertion throw if the layout lacks
            // it.
            requireView().findViewById<ProgressBar>(R.id.common_loading_progress)!!.visibility=View.GONE
            // The paid tab starts from liveBuyUserList and any other showType from liveUserList;
            // an empty list shows the tip instead.
            if(showType=="buy"){
                //付费用户
                enterLive?.apply {
                    if(!liveBuyUserList.isNullOrEmpty()){
                        this@AudienceListFragment.adapter.data?.clear()
                        this@AudienceListFragment.adapter.addData(liveBuyUserList as MutableList<UserInfo>)
                    }else{
                        view?.findViewById<TextView>(R.id.common_empty_tip)?.visibility = View.VISIBLE
                    }
                }
            }else{
                //所有用户
                enterLive?.apply {
                    if(!liveUserList.isNullOrEmpty()){
                        this@AudienceListFragment.adapter.data?.clear()
                        this@AudienceListFragment.adapter.addData(liveUserList as MutableList<UserInfo>)
                    }else{
                        view?.findViewById<TextView>(R.id.common_empty_tip)?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    companion object {
        /**
         * factory
         */
        fun create(item: EnterLive,showType:String,roomId:String, roomType:String): AudienceListFragment {
            val fg = AudienceListFragment()
            val args = Bundle()
            // These keys must match those read in onCreate.
            args.putString("SHOW_TYPE", showType)
            args.putString("ROOM_ID",roomId)
            args.putSerializable("ARG_DATA",item)
            args.putString("ARG_ROOM_TYPE",roomType)
            fg.arguments = args
            return fg
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
