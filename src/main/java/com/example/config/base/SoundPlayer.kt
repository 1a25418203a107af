/*
 * Plays three short sounds (ringing, hang-up and message hint) through one SoundPool held by a
 * process-wide singleton. loadSounds builds the pool and loads the three raw resources, keyed by
 * the private constants at the bottom of the file. playCall and playMsgHint call loadSounds with
 * the app context when the pool is null; playHungUp does not, so after release it plays nothing
 * until something reloads. All three play methods first autoPause whatever is playing. release
 * clears the ids and drops the pool.
 */
package com.example.config.base

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import com.example.config.AppManager
import com.example.config.R

/**
播放音频类
1、拨打电话时播放响铃
例：SoundPlayer.getInstance().playCall()
2、挂断时播放挂断音
例：SoundPlayer.getInstance().playHungUp()
3、收到聊天消息时播放提示音
例：SoundPlayer.getInstance().playMsgHint()
 */
class SoundPlayer private constructor() {

    private var soundPool: SoundPool? = null

    /**
     * Maps RING, HANGUPS and MSG_HINT to the sample ids returned by SoundPool.load; it stays empty
     * until loadSounds runs.
     */
    private val soundIds = HashMap<Int, Int>()

    fun loadSounds(context: Context) {
        // Above LOLLIPOP the builder allows up to 4 simultaneous streams; otherwise the older
        // constructor is used with one stream on the system stream type.
        soundPool = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            val attrs = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
            SoundPool.Builder()
                .setMaxStreams(4)
                .setAudioAttributes(attrs)
                .build()
        } else {
            SoundPool(1, AudioManager.STREAM_SYSTEM, 0)
        }

        soundPool?.apply {
            // load returns a sample id at once while decoding continues in the background, so a
            // play issued right after loading may be silent.
            soundIds[RING] = load(context, R.raw.call, 1)//拨打电话的声音文件。
            soundIds[HANGUPS] = load(context, R.raw.hung_up, 1)//挂断或者中断电话的声音文件。
            soundIds[MSG_HINT] = load(context, R.raw.msg_hint, 1)//聊天消息提示音。
        }
    }

    fun playCall() {
        if (soundPool == null) loadSounds(AppManager.instance.appContext)

        //暂停上一次
        soundPool?.autoPause()
        soundIds[RING]?.let {
            // A loop value of 100 repeats the ring up to 100 more times after the first pass,
            // until it is paused or released; both channels play at full volume, at normal rate
            // and priority 0.
            soundPool?.play(it, 1f, 1f, 0, 100, 1f)
        }
    }

    fun playHungUp() {
        //暂停上一次
        soundPool?.autoPause()
        soundIds[HANGUPS]?.let {
            // A loop value of 0 plays the tone once.
            soundPool?.play(it, 1f, 1f, 0, 0, 1f)
        }
    }

    fun playMsgHint() {
        if (soundPool == null) loadSounds(AppManager.instance.appContext)

        //暂停上一次
        soundPool?.autoPause()
        soundIds[MSG_HINT]?.let {
            soundPool?.play(it, 1f, 1f, 0, 0, 1f)
        }
    }

    //暂停
    fun pause() {
        soundPool?.autoPause()
    }

    //停止播放，并且释放内存
    fun release() {
        soundIds.clear()
        soundPool?.release()
        // Nulling the pool is what makes playCall and playMsgHint reload on their next call.
        soundPool = null
    }

    companion object {
        private val instance =  SoundPlayer()
        @JvmStatic
        fun getInstance(): SoundPlayer {
            return instance
        }
    }
}

private const val RING = 1
private const val HANGUPS = 2
private const val MSG_HINT = 3
