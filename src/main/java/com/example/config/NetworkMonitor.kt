/*
 * Listens to the system's network callbacks and turns them into connected or disconnected events
 * posted on the RxBus under the "NETWORK_CHANGE" tag. register builds a fresh callback, stores it
 * in the companion's shared field and hands it to ConnectivityManager; unregister removes whatever
 * that field holds. The callback tracks the networks it has seen become available, so a disconnect
 * is announced only once the last of them is lost.
 */
package com.example.config

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import app.constants.NetworkEvents
import com.hwangjr.rxbus.RxBus
import com.tencent.bugly.crashreport.CrashReport

class NetworkMonitor {

    companion object {

        val TAG = NetworkMonitor::class.java.simpleName

        /**
         * Shared between register and unregister; each register call replaces it with a new
         * callback, and unregister does not clear it.
         */
        var networkCallback: ConnectivityManager.NetworkCallback? = null

        fun register(ctx : Context){
            try {
                val connectivityManager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkRequest = NetworkRequest.Builder()
                    .build()
                networkCallback = NetworkChangeCallback()
                networkCallback?.let { connectivityManager.registerNetworkCallback(networkRequest, it) }
            } catch (ex : Exception){
                // Failures are sent to the crash reporter rather than thrown to the caller.
                CrashReport.postCatchedException(ex)
            }
        }

        fun unregister(ctx : Context){
            try {
                // Does nothing before the first register; any exception here is discarded.
                if (null != networkCallback){
                    val connectivityManager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    connectivityManager?.unregisterNetworkCallback(networkCallback!!)
                }
            } catch (ex : Exception){
            }
        }

        class NetworkChangeCallback : ConnectivityManager.NetworkCallback (){

            /**
             * Networks reported available and not yet lost; every read and write locks on the set
             * itself.
             */
            private val availableNetworks = mutableSetOf<Network>()

            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                LogUtil.logInfo(TAG, "onAvailable")
                synchronized(availableNetworks) { availableNetworks.add(network) }
                // A connected event goes out for each available network, so two networks coming up
                // post two events.
                RxBus.get().post("NETWORK_CHANGE", NetworkEvents.instance.connected())
            }

            override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
                super.onBlockedStatusChanged(network, blocked)
                LogUtil.logInfo(TAG, "onBlockedStatusChanged")
            }

            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
                super.onCapabilitiesChanged(network, networkCapabilities)
                LogUtil.logInfo(TAG, "onCapabilitiesChanged")
            }

            override fun onLinkPropertiesChanged(
                network: Network,
                linkProperties: LinkProperties
            ) {
                super.onLinkPropertiesChanged(network, linkProperties)
                LogUtil.logInfo(TAG, "onLinkPropertiesChanged")
            }

            override fun onLosing(network: Network, maxMsToLive: Int) {
                super.onLosing(network, maxMsToLive)
                LogUtil.logInfo(TAG, "onLosing")
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                LogUtil.logInfo(TAG, "onLost")
                // Posts disconnected only when no other reported network is still up.
                val noneLeft = synchronized(availableNetworks) {
                    availableNetworks.remove(network)
                    availableNetworks.isEmpty()
                }
                // Example: with Wi-Fi and cellular both up, losing Wi-Fi leaves cellular in the
                // set and posts nothing; losing cellular next empties it and posts disconnected.
                if (noneLeft) {
                    RxBus.get().post("NETWORK_CHANGE", NetworkEvents.instance.disconnected())
                }
            }

            override fun onUnavailable() {
                super.onUnavailable()
                LogUtil.logInfo(TAG, "onUnavailable")
                // Posts disconnected without consulting or changing the set.
                RxBus.get().post("NETWORK_CHANGE", NetworkEvents.instance.disconnected())
            }
        }
    }
}
