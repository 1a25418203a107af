/*
 * Presents the login choices (Google, e-mail, phone, an Instagram web page and a guest entry) and
 * turns a finished third-party sign-in into a login on the app's own server. A Google tap runs
 * startGoogleSignIn. The Identity intent returns under RC_CREDENTIALS, and the legacy
 * GoogleSignInClient fallback returns under RC_SIGN_IN. onActivityResult sends both through
 * firebaseAuthWithGoogle, which hands the Firebase user to loginWithServer. On a server reply with
 * code 0, login state is written to CommonConfig and SpUtils. The page then either shows
 * ConfirmDialog, when the server's udid differs from the local device id, or leaves through
 * finishActivity. startName decides where leaving leads, and isLoginPageShowing is set in onCreate
 * and cleared in finishActivity, onBackPressed and onDestroy.
 */
package lover.heart.date.sweet.sweetdate.login

import android.app.Dialog
import android.content.Intent
import android.content.IntentSender
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.analytics.EventTracker
import app.constants.CacheKeys
import app.constants.LoginTypeKeys
import app.network.ApiManager
import app.webui.ConfirmDialog

import com.example.config.AppManager
import com.example.config.CommonConfig
import com.example.config.DeviceId
import com.example.config.FirebaseAnalyticsUtil
import com.example.config.SpUtils
import com.example.config.StatusBarUtil
import com.example.config.ToastUtil
import com.example.config.ViewUtils
import com.example.config.base.BaseActivity
import com.example.config.logDebug
import com.example.config.logError
import com.example.config.logErrorThrowable
import com.example.config.logWarnThrowable
import com.example.config.model.LoginModel
import com.example.config.singleClick
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.identity.GetSignInIntentRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import lover.heart.date.sweet.sweetdate.R
import lover.heart.date.sweet.sweetdate.guide.GuideSixActivity

import me.jessyan.autosize.AutoSizeConfig

class SelectLoginActivity : BaseActivity() {
    /**
     * Null or empty means a plain closable page with a title. Any other value hides close and
     * title, and every exit then opens GuideSixActivity.
     */
    private var startName: String? = null
    /**
     * Created on the first showLoading call and reused after that, so repeated logins show the
     * same dialog instance.
     */
    private var loadingDialog: Dialog? = null
    private lateinit var auth: FirebaseAuth
    /**
     * Read only in onActivityResult, and only when facebookPending is true.
     */
    private lateinit var callbackManager: CallbackManager
    /**
     * Assigned only in the fallback branch of startGoogleSignIn, after the Identity sign-in intent
     * could not be fetched.
     */
    private lateinit var googleSignInClient: GoogleSignInClient
    private lateinit var signInClient: SignInClient
    /**
     * Gates forwarding of otherwise unmatched activity results to callbackManager; it is cleared
     * on the first forward, so only one result is passed on.
     */
    private var facebookPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Scaling is switched off for device models listed in blockedModel or when disabled in
        // config; this runs before super.onCreate and setContentView so the layout inflates with
        // the chosen density.
        if (!AutoSizeConfig.getInstance().isStop) {
            if (CommonConfig.instance.blockedModel.contains(Build.MODEL) || CommonConfig.instance.isAutoSizeDisabled) {
                AutoSizeConfig.getInstance().stop(this)
            }
        }
        super.onCreate(savedInstanceState)
        setContentView(com.match.live.matchx.R.layout.b5)
        StatusBarUtil.setTransparentStatusBar(this)
        // Marks that this page is on screen; the three exit paths named in the overview reset it
        // to false.
        CommonConfig.instance.isLoginPageShowing = true
        // An absent extra gives null, which takes the same branch below as an empty string.
        startName = intent.getStringExtra("STARTNAME")
        signInClient = Identity.getSignInClient(this)
        auth = Firebase.auth
        findViewById<ImageView>(R.id.login_close)?.setOnClickListener { finish() }

        // With no startName the title is filled in and the guest entry hidden; otherwise close and
        // title are hidden while the guest entry stays visible.
        if (startName.isNullOrEmpty()) {
            findViewById<TextView>(R.id.bar_title)?.text =
                resources.getString(com.match.live.matchx.R.string.a7h)
            findViewById<ConstraintLayout>(R.id.guest_cl)?.visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.login_close)?.visibility = View.GONE
            findViewById<TextView>(R.id.bar_title)?.visibility = View.GONE
        }


        findViewById<TextView>(R.id.google_login)?.let {
            it.singleClick {
                startGoogleSignIn()
            }
        }
        // E-mail and phone open their own login screens; the Instagram page answers under request 1213.
        findViewById<TextView>(R.id.email_login)?.singleClick {
            startActivity(Intent(this, EmailLoginActivity::class.java))
        }
        findViewById<TextView>(R.id.phone_login)?.singleClick {
            startActivity(Intent(this, PhoneLoginActivity::class.java))
        }
        findViewById<TextView>(R.id.ins_login)?.singleClick {
            startActivityForResult(Intent(this, WebViewActivity::class.java), 1213)
        }
        // Routes closing through finishActivity, which also clears isLoginPageShowing and, with a
        // startName, opens GuideSixActivity.
        findViewById<ImageView>(R.id.login_close)?.let {
            it.singleClick {
                finishActivity("")
            }
        }
        findViewById<ConstraintLayout>(R.id.guest_cl)?.let {
            it.singleClick {
                startActivity(
                    Intent(this, GuideSixActivity::class.java)
                )
            }
        }

        // Shows a marker next to the method used last; the match ignores case, and any value other
        // than google, faceBook or email shows no marker.
        if (!CommonConfig.instance.lastLoginType.isNullOrEmpty()) {
            if (CommonConfig.instance.lastLoginType.equals(LoginTypeKeys.google, true)) {
                findViewById<ImageView>(R.id.google_login_last)?.visibility = View.VISIBLE
            } else if (CommonConfig.instance.lastLoginType.equals(LoginTypeKeys.faceBook, true)) {
                findViewById<ImageView>(R.id.fb_login_last)?.visibility = View.VISIBLE
            } else if (CommonConfig.instance.lastLoginType.equals(LoginTypeKeys.email, true)) {
                findViewById<ImageView>(R.id.email_login_last)?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The request carries the web client id so the returned credential holds a Google ID token
     * that Firebase can check. No loading dialog has been shown yet, so a SendIntentException here
     * only needs logging.
     */
    private fun startGoogleSignIn() {
        val signInRequest = GetSignInIntentRequest.builder()
            .setServerClientId(getString(com.match.live.matchx.R.string.default_web_client_id)).build()
        signInClient.getSignInIntent(signInRequest).addOnSuccessListener { signInIntent ->
            try {
                startIntentSenderForResult(
                    signInIntent.intentSender,
                    RC_CREDENTIALS, null, 0, 0, 0, null
                )
            } catch (e: IntentSender.SendIntentException) {
                logError("SelectLoginActivity", "Couldn't start Sign In: ${e.localizedMessage}")
            }
        }.addOnFailureListener { e ->
            logErrorThrowable(
                "SelectLoginActivity",
                "Google Sign-in failed",
                e
            )
            // Fall back to the legacy Google sign-in flow
            val gso = GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN
            )
                .requestIdToken(getString(com.match.live.matchx.R.string.default_web_client_id))
                .requestEmail()
                .build()
            // The fallback asks for an ID token with the same client id and for the e-mail, then
            // reports back under RC_SIGN_IN instead of RC_CREDENTIALS.
            googleSignInClient = GoogleSignIn.getClient(this, gso)
            val signInIntent = googleSignInClient.signInIntent
            startActivityForResult(signInIntent, RC_SIGN_IN)
        }
    }

    /**
     * Exchanges a Google ID token for a Firebase user. The listener is bound to this activity, so
     * it is dropped once the activity stops. Failure passes null onward, which makes
     * loginWithServer only dismiss the loading dialog.
     */
    private fun firebaseAuthWithGoogle(idToken: String) {
        val credential: AuthCredential = GoogleAuthProvider.getCredential(idToken, null)
        auth.signInWithCredential(credential)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    logDebug("SelectLoginActivity", "signInWithCredential:success")
                    val user = auth.currentUser
                    loginWithServer(user, "google")
                } else {
                    logWarnThrowable(
                        "SelectLoginActivity",
                        "signInWithCredential:failure",
                        task.exception
                    )
                    loginWithServer(null, "google")
                }
            }
    }


    /**
     * s picks the endpoint: exactly "google" calls googleLogin, and any other value calls
     * facebookLogin. A null user only dismisses loading. A missing display name or photo URL
     * becomes the text "null" through toString, both in the request and in stored values.
     */
    private fun loginWithServer(user: FirebaseUser?, s: String) {
        if (user != null) {
            if (s == "google") {
                ApiManager.api.googleLogin(user.uid, user.displayName.toString(), user.photoUrl.toString())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Code 0 is the only success value; any other code shows the server's msg
                        // and dismisses loading, while a network or parse error shows a fixed
                        // failure toast.
                        if (it.code == 0) {
                            FirebaseAnalyticsUtil.logLogin(LoginTypeKeys.google)
                            CommonConfig.instance.isLoggedIn = true
                            CommonConfig.instance.userName = user.displayName.toString()
                            CommonConfig.instance.avatar = user.photoUrl.toString()
                            CommonConfig.instance.loginType = LoginTypeKeys.google
                            SpUtils.instance.putString(CacheKeys.CacheKeyHolder.nameKey(), user.displayName.toString())
                            SpUtils.instance.putString(CacheKeys.CacheKeyHolder.avatarKey(), user.photoUrl.toString())
                            SpUtils.instance.putString(CacheKeys.CacheKeyHolder.loginTypeKey(), LoginTypeKeys.google)
                            // If the reply has no LoginModel, udid reads as null, which differs
                            // from a non-null local id, so the dialog branch runs and saveUdid
                            // ignores the null. In that branch the loading dialog stays up and
                            // this page is not finished here.
                            val loginModel = it.data as LoginModel?
                            if (loginModel?.udid != DeviceId.deviceId) {
                                saveUdid(loginModel?.udid)
                                EventTracker.instance.uploadProfile()
                                AppManager.currentAppCompatActivity?.let {
                                    ConfirmDialog().show(it.supportFragmentManager, "ConfirmDialog")
                                }
                            } else {
                                EventTracker.instance.uploadProfile()
                                ToastUtil.show2("Login success")
                                finishActivity("")
                            }
                        } else {
                            dismissLoading()
                            ToastUtil.show2(it.msg.toString())
                        }
                    }, {
                        dismissLoading()
                        ToastUtil.show2("Login failed")
                    })
            } else {
                // Same handling as the Google branch, but stored and logged under the faceBook
                // login type.
                ApiManager.api.facebookLogin(user.uid, user.displayName.toString(), user.photoUrl.toString())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (it.code == 0) {
                            FirebaseAnalyticsUtil.logLogin(LoginTypeKeys.faceBook)
                            CommonConfig.instance.isLoggedIn = true
                            CommonConfig.instance.userName = user.displayName.toString()
                            CommonConfig.instance.avatar = user.photoUrl.toString()
                            CommonConfig.instance.loginType = LoginTypeKeys.faceBook
                            SpUtils.instance.putString(CacheKeys.CacheKeyHolder.nameKey(), user.displayName.toString())
                            SpUtils.instance.putString(CacheKeys.CacheKeyHolder.avatarKey(), user.photoUrl.toString())
                            SpUtils.instance.putString(CacheKeys.CacheKeyHolder.loginTypeKey(), LoginTypeKeys.faceBook)
                            val loginModel = it.data as LoginModel?
                            if (loginModel?.udid != DeviceId.deviceId) {
                                saveUdid(loginModel?.udid)
                                EventTracker.instance.uploadProfile()
                                AppManager.currentAppCompatActivity?.let {
                                    ConfirmDialog().show(it.supportFragmentManager, "ConfirmDialog")
                                }
                            } else {
                                EventTracker.instance.uploadProfile()
                                ToastUtil.show2("Login success")
                                finishActivity("")
                            }
                        } else {
                            dismissLoading()
                            ToastUtil.show2(it.msg.toString())
                        }
                    }, {
                        dismissLoading()
                        ToastUtil.show2("Login failed")
                    })
                // The Facebook session is cleared right after the request is started, without
                // waiting for its reply; the request already holds the user's values.
                LoginManager.getInstance().logOut()
            }
            // Firebase is signed out just after subscribing; the subscriber reads only the
            // captured user object, not auth.currentUser.
            Firebase.auth.signOut()
        } else {
            dismissLoading()
        }
    }


    /**
     * Reads the Identity credential from the returned intent. Both a missing token and an
     * ApiException, such as a cancelled picker, end by dismissing the loading dialog that
     * onActivityResult showed.
     */
    private fun handleSignInIntentResult(data: Intent?) {
        try {
            val credential = signInClient.getSignInCredentialFromIntent(data)
            val idToken = credential.googleIdToken
            if (idToken != null) {
                logDebug("SelectLoginActivity", "firebaseAuthWithGoogle: ${credential.id}")
                firebaseAuthWithGoogle(idToken)
            } else {
                logDebug("SelectLoginActivity", "No ID token!")
                dismissLoading()
            }
        } catch (e: com.google.android.gms.common.api.ApiException) {
            logWarnThrowable("SelectLoginActivity", "Google sign in failed", e)
            loginWithServer(null, "google")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Legacy flow: the loading dialog appears only after an account is obtained, so the
        // ApiException branch has nothing to dismiss.
        if (requestCode == RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                val account = task.getResult(com.google.android.gms.common.api.ApiException::class.java)!!
                logDebug("SelectLoginActivity", "firebaseAuthWithGoogle:" + account.id)
                showLoading()
                firebaseAuthWithGoogle(account.idToken!!)
            } catch (e: com.google.android.gms.common.api.ApiException) {
                logWarnThrowable("SelectLoginActivity", "Google sign in failed", e)
            }
        } else if (requestCode == RC_CREDENTIALS) {
            // Loading is shown before parsing, so each path in handleSignInIntentResult has to
            // dismiss it.
            showLoading()
            handleSignInIntentResult(data)
        } else if (requestCode == 1213 && resultCode == 1121) {
            // Result of the Instagram login page
            showLoading()
            // The Instagram page returns these three extras; a null name or avatar is sent as an
            // empty string.
            val id = data?.getStringExtra("id")
            val avatar = data?.getStringExtra("avatar")
            val name = data?.getStringExtra("name")
            // The server request is made only when the returned id is non-empty.
            if (id?.isNotEmpty() == true) {
                ApiManager.api.insLogin(id, name ?: "", avatar ?: "")
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (it.code == 0) {
                            FirebaseAnalyticsUtil.logLogin(LoginTypeKeys.instagram)
                            CommonConfig.instance.isLoggedIn = true
                            // A null name or avatar leaves the previously stored value in place
                            // rather than overwriting it.
                            if (name != null) {
                                CommonConfig.instance.userName = name
                                SpUtils.instance.putString(CacheKeys.CacheKeyHolder.nameKey(), name)
                            }
                            if (avatar != null) {
                                CommonConfig.instance.avatar = avatar
                                SpUtils.instance.putString(CacheKeys.CacheKeyHolder.avatarKey(), avatar)
                            }
                            SpUtils.instance.putString(CacheKeys.CacheKeyHolder.loginTypeKey(), LoginTypeKeys.instagram)
                            val loginModel = it.data as LoginModel?
                            if (loginModel?.udid != DeviceId.deviceId) {
                                saveUdid(loginModel?.udid)
                                EventTracker.instance.uploadProfile()
                                AppManager.currentAppCompatActivity?.let {
                                    ConfirmDialog().show(it.supportFragmentManager, "ConfirmDialog")
                                }
                            } else {
                                EventTracker.instance.uploadProfile()
                                ToastUtil.show2("Login success")
                                finishActivity("")
                            }
                        } else {
                            dismissLoading()
                            ToastUtil.show2(it.msg.toString())
                        }
                    }, {
                        dismissLoading()
                        ToastUtil.show2("Login failed")
                    })
            }
        } else {
            // Any request code not matched above reaches the Facebook callback, and only while
            // facebookPending is set.
            if (facebookPending) {
                facebookPending = false
                callbackManager.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Replaces the local device id with the server's udid. Null is ignored, and an equal value is
     * not written again.
     */
    fun saveUdid(udid: String?) {
        udid?.let {
            if (it != DeviceId.deviceId) {
                DeviceId.setDeviceId(it)
            }
        }
    }

    /**
     * Safe to call repeatedly: the dialog is built once with an empty message, and later calls
     * only show it again.
     */
    fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = ViewUtils.createLoadingDialog(this, "", true)
        }
        loadingDialog?.show()
    }

    /**
     * Registered on the RxBus tag LOG_IN_SUCCESS and delivered on the main thread, so a login
     * finished elsewhere can close this page; the argument is not read.
     */
    @Subscribe(
        thread = EventThread.MAIN_THREAD,
        tags = [
            Tag("LOG_IN_SUCCESS")
        ]
    )
    /**
     * Example: with startName "guide", GuideSixActivity is started before finish; with null or "",
     * the page simply finishes.
     */
    fun finishActivity(deviceId: String) {
        if (startName.isNullOrEmpty()) {
            finish()
        } else {
            startActivity(Intent(this, GuideSixActivity::class.java))
            finish()
        }
        CommonConfig.instance.isLoginPageShowing = false
    }

    /**
     * Dismissing can throw once the dialog's window is no longer attached, so the exception is
     * printed instead of crashing.
     */
    fun dismissLoading() {
        try {
            loadingDialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Back mirrors finishActivity: it uses the normal back handling with no startName, and
     * otherwise moves on to GuideSixActivity.
     */
    override fun onBackPressed() {
        if (startName.isNullOrEmpty()) {
            super.onBackPressed()
        } else {
            startActivity(Intent(this, GuideSixActivity::class.java))
            finish()
        }
        CommonConfig.instance.isLoginPageShowing = false
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onDestroy() {
        // The dialog is dismissed before super.onDestroy so it does not outlive its window.
        dismissLoading()
        CommonConfig.instance.isLoginPageShowing = false
        super.onDestroy()
    }

    /**
     * These codes must stay distinct from each other and from 1213, because onActivityResult tells
     * the flows apart only by request code.
     */
    companion object {
        private const val RC_SIGN_IN = 9001
        private const val RC_CREDENTIALS = 9111
    }
}
