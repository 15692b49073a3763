/*
 * Registers the device with a push service and shows local notifications, keeping all state in
 * companion-object fields shared across the process. setAccessKey stores the context, key and
 * ANDROID_ID. setToken and the four-argument setAttribute then call callService, which adds token,
 * OS and SDK attributes and passes a UserRegisterModel to WebServiceHelper.userRegister.
 * Attributes build up in one list keyed by field name, so each registration resends every
 * attribute set so far. showNotification downloads an image on an AsyncTask and posts the
 * notification from onPostExecute.
 */
package inc.codelabs.clpushnotifications.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.AsyncTask
import android.os.Build
import android.provider.Settings
import android.util.Log

import androidx.core.app.NotificationCompat

import inc.codelabs.clpushnotifications.models.Attribute
import inc.codelabs.clpushnotifications.models.RegistrationUuid
import inc.codelabs.clpushnotifications.models.UserRegisterModel

import java.net.HttpURLConnection
import java.net.URL

class CLPushNotifications {

    companion object {

        /**
         * Set only by setAccessKey; sendUserNotification dereferences it with !!, so posting
         * before setAccessKey throws NullPointerException.
         */
        private var context: Context? = null
        private var accessKey = ""
        private var token = ""
        private var uniqueId = ""
        /**
         * Grows across calls and is never cleared here; entries stay unique by fieldName because
         * every addition goes through the private setAttribute.
         */
        private var attributesList = ArrayList<Attribute>()

        fun setToken(token: String) {
            this.token = token
            callService()
        }

        private fun callService() {

            // Until both values pass this check the call does nothing, so a token set before
            // setAccessKey is only sent on a later setToken or four-argument setAttribute call.
            if (!Helper.isNullOrNaOrEmpty(token)
                && !Helper.isNullOrNaOrEmpty(accessKey)) {



                // These go through the replacing setAttribute, so repeated registrations update
                // the three entries in place instead of adding copies.
                setAttribute(Attribute("token", "token",token, "text"))

                setAttribute(Attribute("OS Version", "osVersion",(Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT), "text"))

                setAttribute(Attribute("Sdk Version", "sdkVersion","1.0.0", "text"))


                val userRegisterModel = UserRegisterModel()
                userRegisterModel.accessKey = accessKey

                val registrationUuid = RegistrationUuid()
                registrationUuid.os = "ANDROID"
                registrationUuid.phoneModel = Build.MODEL
                registrationUuid.uniqueId = uniqueId
                userRegisterModel.registrationUuid = registrationUuid
                // Assigns the shared list itself, not a copy.
                userRegisterModel.attributes = attributesList
                WebServiceHelper.userRegister(userRegisterModel)

                Log.i("ANDROID_ID", Build.MODEL + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT)

            }

        }

        /**
         * Does not trigger registration; it only supplies the key, uniqueId and the context that
         * later calls read.
         */
        fun setAccessKey(context: Context, accessKey: String) {

            this.accessKey = accessKey
            this.context = context

            uniqueId = Settings.Secure.getString(context.contentResolver,
                Settings.Secure.ANDROID_ID)

            Log.i("ANDROID_ID", uniqueId)
        }


        /**
         * The field name is normalized by Helper.removeSpacesUnderScoreLowerCase before storage,
         * so replacement matches on the normalized form; the call then attempts registration.
         */
        fun setAttribute(alias: String, fieldName: String, value: String, type: String) {
            Log.i("Removespaces", Helper.removeSpacesUnderScoreLowerCase(fieldName))
            val attribute = Attribute(alias, Helper.removeSpacesUnderScoreLowerCase(fieldName), value, type)
            setAttribute(attribute)
            callService()
        }

        /**
         * Merges each entry but, unlike the four-argument overload, neither normalizes field names
         * nor calls callService, so nothing is sent until a later trigger.
         */
        fun setAttribute(attributesList: List<Attribute>) {
            for (attribute in attributesList) {
                setAttribute(attribute)
            }
        }

        // Replaces an attribute with the same field name, or appends it
        private fun setAttribute(attribute: Attribute) {

            var isExist = false

            // The loop does not stop at the first match, so every entry with that fieldName is
            // replaced; for example, [token, osVersion] plus a new osVersion keeps size 2 with
            // index 1 replaced.
            for (i in 0 until attributesList.size) {
                if (attributesList[i].fieldName == attribute.fieldName) {
                    attributesList[i] = attribute
                    isExist = true
                }
            }

            if (!isExist) {
                attributesList.add(attribute)
            }
        }


        /**
         * Returns at once; the notification appears later, after the background download finishes.
         */
        fun showNotification() {

            generatePictureStyleNotification("", "", "").execute()
        }

        private class generatePictureStyleNotification(
            val title: String,
            val message: String,
            val imageUrl: String
        ) : AsyncTask<String, Void, Bitmap>() {

            override fun onPostExecute(result: Bitmap?) {
                super.onPostExecute(result)
                sendUserNotification(title, message, result)
            }

            override fun doInBackground(vararg params: String?): Bitmap? {
                return downloadImageFromPath(imageUrl)
            }

        }

        /**
         * Returns null when the URL is malformed, when connecting or reading throws IOException,
         * or when decodeStream cannot decode the data; redirects are not followed, so a redirect's
         * body is what gets decoded.
         */
        private fun downloadImageFromPath(path: String): Bitmap? {
            var bitmap: Bitmap? = null
            var conn: HttpURLConnection? = null
            try {
                val url = URL(path)
                conn = url.openConnection() as HttpURLConnection
                conn.setInstanceFollowRedirects(false)
                bitmap = BitmapFactory.decodeStream(conn.inputStream)
            } catch (ex: java.io.IOException) {
                ex.printStackTrace()
            } finally {
                if (null != conn) {
                    conn.disconnect()
                }
            }
            return bitmap
        }

        private fun sendUserNotification(title: String?, message: String?, bitmap: Bitmap?) {

            val channelId = context!!.packageName
            val channelName: CharSequence = "Sample one"
            // The importance is used only on O and later, where the N check always holds, so the
            // channel is created at IMPORTANCE_HIGH.
            val importance: Int =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) NotificationManager.IMPORTANCE_HIGH else 0
            val notificationBuilder =
                NotificationCompat.Builder(context!!, channelId)
            // A notification without a small icon is refused by the system.
            notificationBuilder.setSmallIcon(android.R.drawable.stat_notify_chat)
            notificationBuilder.setContentTitle(title)
            notificationBuilder.setAutoCancel(true)
            // Priority applies only before O; from O on, the channel importance governs.
            notificationBuilder.priority = NotificationCompat.PRIORITY_LOW
            notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            notificationBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(message))
            notificationBuilder.setContentText(message)
            notificationBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE)

            // The picture style replaces the BigTextStyle set above, since the builder keeps only
            // the last style.
            if (bitmap != null) {
                notificationBuilder.setLargeIcon(bitmap)
                notificationBuilder.setStyle(
                    NotificationCompat.BigPictureStyle()
                        .bigPicture(bitmap)
                )
            }

            val notificationManager =
                context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationChannel =
                    NotificationChannel(channelId, channelName, importance)
                notificationManager.createNotificationChannel(notificationChannel)
            }
            // The fixed id 1 makes each new notification replace the previous one if it is still
            // shown.
            notificationManager.notify(1, notificationBuilder.build())
        }
    }
}
