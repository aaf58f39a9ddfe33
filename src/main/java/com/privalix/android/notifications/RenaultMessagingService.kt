/*
 * Handles Firebase push traffic for the app: each incoming message has its keys normalised, and
 * when it carries both a message id and a delivery id, the delivery is reported to Neolane and a
 * system notification is posted. A new token is saved in the session prefs and registered with
 * Neolane, along with the user's notification preference flags. The notification channel id is the
 * package name cached in PackageInfoHolder. Both channel creation and the notification builder
 * read that id, so the two always agree.
 */
package com.privalix.android.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat

import com.neolane.android.v1.Neolane
import com.neolane.android.v1.NeolaneAsyncRunner
import com.neolane.android.v1.NeolaneException

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.privalix.android.MyRenaultApplication
import com.privalix.android.ui.helpers.SessionManager
import com.privalix.android.logging.Logger
import com.privalix.android.prefs.Analytics
import com.privalix.android.rnw.R
import com.privalix.android.ui.intro.SplashActivity
import com.privalix.android.ui.popup.WebPopupActivity

import java.io.IOException

class RenaultMessagingService : FirebaseMessagingService()  {

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        Logger.logError("onMessageReceived ()")

        Logger.logError(message.toString())

        val data: Map<String, String>? = message.data
        data?.let {
            val data: Map<String, String> = it

            Logger.logDebug("data.size() = " + data.size)

            val pushData = hashMapOf<String, String?>()
            // Keys are copied into pushData with any "data." text removed. For example,
            // "data._mId" becomes "_mId". If both forms of a key arrive, the one iterated last
            // wins.
            data.keys.forEach { key: String ->
                val value = data[key]
                Logger.logDebug(String.format("[%s][%s]", key, value))

                var pushKey = key
                if(pushKey.startsWith("data.")){
                    pushKey = pushKey.replace("data.", "")
                }

                pushData.set(pushKey, value)
            }

            val messageId: String? = pushData["_mId"]
            val deliveryId: String? = pushData["_dId"]

            val text: String? = pushData["_msg"]
            // A message is tracked and shown only when both ids are non-null and non-empty.
            // Messages without them are logged and then dropped.
            if (messageId != null && messageId != "" && deliveryId != null && deliveryId != "") {
                // The delivery is reported before the notification is built.
                trackDelivery(messageId, deliveryId)
                showNotification(this@RenaultMessagingService, pushData)
            }
        }
    }

    /**
     * The token is stored first, so the prefs hold it even if Neolane registration fails.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)

        Logger.logError("onNewToken : $token")

        SessionManager.getAppPref(this@RenaultMessagingService).setPushToken(token)
        // The channel is created here as well as before each notification, so it exists before the
        // first message arrives.
        createNotificationChannel2(this@RenaultMessagingService)
        registerDevice(token)
    }

    // Holds the package name that is used as the notification channel id
    @Retention(AnnotationRetention.RUNTIME)
    annotation class PackageInfoHolder {
        companion object PackageNameHolder {
            /**
             * This is read once, when the companion is first touched, and it needs the application
             * instance to exist by then.
             */
            private val packageName: String = MyRenaultApplication.getInstance().getPackageName()

            fun getPackageName2(): String {
                return packageName
            }
        }
    }

    /**
     * This listener is passed to notifyReceive by trackDelivery. It only logs each outcome, and
     * nothing is retried.
     */
    class RegisterCallback internal constructor() : NeolaneAsyncRunner.RequestListener {
        override fun onIOException(e: IOException, context: Any?) {
            Logger.logError("notifyReceive IOException : $e")
        }

        override fun onNeolaneException(e: NeolaneException, context: Any?) {
            Logger.logError("notifyReceive NeolaneException : $e")
        }

        override fun onComplete(result: String, context: Any?) {
            Logger.logError("notifyReceive onComplete : $result")
        }
    }

    /**
     * This listener is passed to registerDevice by registerDevice. Like RegisterCallback, it only
     * logs each outcome.
     */
    class SendCallback internal constructor() : NeolaneAsyncRunner.RequestListener {
        override fun onIOException(e: IOException, context: Any?) {
            Logger.logError("registerDevice IOException : $e")
        }

        override fun onNeolaneException(e: NeolaneException, context: Any?) {
            Logger.logError("registerDevice NeolaneException : $e")
        }

        override fun onComplete(result: String, context: Any?) {
            Logger.logError("registerDevice onComplete : $result")
        }
    }

    /**
     * The Neolane singleton is configured on every call, because this method and registerDevice
     * each set the same key and hosts before any request.
     */
    private fun trackDelivery(messageId: String, deliveryId: String) {
        Neolane.getInstance().setIntegrationKey("YOUR_INTEGRATION_KEY")
        Neolane.getInstance().setMarketingHost("https://campaign.example")
        Neolane.getInstance().setTrackingHost("https://tracking.example")
        val neolane = NeolaneAsyncRunner(Neolane.getInstance())
        // notifyReceive takes the message id as an Int, so the string from "_mId" is parsed with
        // toInt here.
        neolane.notifyReceive(messageId.toInt(), deliveryId, RegisterCallback())
    }

    private fun registerDevice(registrationId: String?) {
        Neolane.getInstance().setIntegrationKey("YOUR_INTEGRATION_KEY")
        Neolane.getInstance().setMarketingHost("https://campaign.example")
        Neolane.getInstance().setTrackingHost("https://tracking.example")

        // A LinkedHashMap keeps the fields in the order they are inserted below.
        val fields: MutableMap<String, Any?> = LinkedHashMap()
        // Each flag is read from the current app prefs at registration time. A later change to
        // these settings is only sent on the next token refresh.
        fields["noti_set_yn"] = SessionManager.getAppPref(this@RenaultMessagingService).getPushNotiYn()
        fields["dtl_noti_set1_yn"] = SessionManager.getAppPref(this@RenaultMessagingService).getPushNotiCh01Yn()
        fields["dtl_noti_set2_yn"] = SessionManager.getAppPref(this@RenaultMessagingService).getPushNotiCh02Yn()
        fields["dtl_noti_set3_yn"] = SessionManager.getAppPref(this@RenaultMessagingService).getPushNotiCh03Yn()
        fields["dtl_noti_set4_yn"] = SessionManager.getAppPref(this@RenaultMessagingService).getPushNotiCh04Yn()
        fields["dtl_noti_set5_yn"] = SessionManager.getAppPref(this@RenaultMessagingService).getPushNotiCh05Yn()
        fields["i_web_id"] = ""
        fields["i_di"] = ""
        fields["chnl_div"] = "APP"
        fields["brnd"] = Analytics.getBrand()

        val neolane = NeolaneAsyncRunner(Neolane.getInstance())
        neolane.registerDevice(registrationId, "", fields, this@RenaultMessagingService, SendCallback())
    }

    private fun createNotificationChannel2(context: Context) {
        val notificationManager: NotificationManager
        // Channels exist only on API 26 and later. Below that, the builder's channel id is
        // ignored. Creating a channel with an id that already exists does not make a second
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val channel = NotificationChannel(
                    PackageInfoHolder.getPackageName2(),
                    "메세지",
                    NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.description = "메세지"

            notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)

            Logger.logError("Channel ID : " + PackageInfoHolder.getPackageName2())
        }
    }

    /**
     * This builds a one-shot tap intent keyed by the message id and posts a notification under
     * that same id.
     */
    private fun showNotification(context: Context, pushData: HashMap<String, String?>) {
        createNotificationChannel2(context)
        val appname = getString(R.string.app_name_rnw)

        // If the main screen has already started, the tap opens the message box in
        // WebPopupActivity. Otherwise it goes through SplashActivity.
        val activityIntent = if (MyRenaultApplication.getInstance().isMainStarted()) {

            Intent(context, WebPopupActivity::class.java).apply {
                putExtra("webTitleType", 1)
                putExtra("url", Analytics.buildUrl(Analytics.getMessageBoxPath()))
                putExtra("title", getString(R.string.label_message_box))
            }
        } else {
            Intent(context, SplashActivity::class.java)
        }

        activityIntent.putExtra("messageId", pushData["_mId"])
        activityIntent.putExtra("deliveryId", pushData["_dId"])
        // NO_HISTORY keeps the opened activity off the back stack once the user leaves it.
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        activityIntent.putExtra("pushData", pushData)

        // The request code is the numeric "_mId", or 0 if it is missing or not a number. For
        // example, "_mId" "123" gives code 123. UPDATE_CURRENT then replaces the extras of an
        // earlier intent with the same code, and IMMUTABLE is required on Android 12 and later.
        val resultPendingIntent: PendingIntent = PendingIntent.getActivity(
                context,
                pushData["_mId"]?.toIntOrNull() ?: 0,
                activityIntent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val alarmSound: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val mBuilder: NotificationCompat.Builder = NotificationCompat.Builder(context, PackageInfoHolder.getPackageName2())

        mBuilder.apply {
            setSmallIcon(R.mipmap.ic_launcher)
            setContentTitle(appname)
            setContentText(pushData["_msg"])
            setAutoCancel(true)
            setSound(alarmSound)
            // Priority 값이 높을 수록 사용자 화면에 상단에 배치
            setStyle(
                    NotificationCompat.BigTextStyle().run {
                        bigText(pushData["_msg"])
                        setBigContentTitle(appname)
                    }
            )
            setPriority(NotificationCompat.PRIORITY_MAX)
            setContentIntent(resultPendingIntent)
        }

        val notificationManager: NotificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification id is "_mId" when it is present, and "0" otherwise. A second push with
        // the same "_mId" replaces the notification already on screen instead of adding another.
        val notiId = if (pushData["_mId"].isNullOrEmpty()) "0" else pushData["_mId"]
        if (notiId != null) {
            notificationManager.notify(notiId.toInt(), mBuilder.build())
        }
    }
}
