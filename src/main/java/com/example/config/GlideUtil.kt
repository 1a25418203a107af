package com.example.config

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Entry points to Glide. Each returns the RequestManager bound to the lifecycle of what it is
 * given (an application context gives the application-wide manager).
 */
object GlideUtil {

    @JvmStatic
    fun getGlide(context: Context): Glide = Glide.get(context)

    @JvmStatic
    fun getRequestManager(context: Context): RequestManager = Glide.with(context)

    @JvmStatic
    fun getRequestManager(activity: Activity): RequestManager = Glide.with(activity)

    @JvmStatic
    fun getRequestManager(activity: FragmentActivity): RequestManager = Glide.with(activity)

    @JvmStatic
    fun getRequestManager(fragment: Fragment): RequestManager = Glide.with(fragment)

    @JvmStatic
    fun getRequestManager(view: View): RequestManager = Glide.with(view)

    @JvmStatic
    fun with(context: Context): RequestManager = getRequestManager(context)

    @JvmStatic
    fun with(activity: Activity): RequestManager = getRequestManager(activity)

    @JvmStatic
    fun with(activity: FragmentActivity): RequestManager = getRequestManager(activity)

    @JvmStatic
    fun with(fragment: Fragment): RequestManager = getRequestManager(fragment)

    @JvmStatic
    fun with(view: View): RequestManager = getRequestManager(view)

    @JvmStatic
    fun withFragment(fragment: Fragment): RequestManager = getRequestManager(fragment)

    @JvmStatic
    fun withContext(context: Context): RequestManager = getRequestManager(context)
}
