/*
 * Reads one picked contact from a content URI and returns a two-slot array: slot 0 holds the
 * display name and slot 1 the phone number reduced to digits. Both slots stay null when the query
 * gives no cursor or no rows.
 */
package com.ixnonix.xin.app.utils

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import java.util.regex.Matcher
import java.util.regex.Pattern
import timber.log.Timber

object ContactListUtils {
    /**
     * 读取联系人
     */
    fun getPhoneContacts(context: Context, uri: Uri): Array<String?> {
        val contact = arrayOfNulls<String>(2)
        val resolver = context.contentResolver
        // Queries every column of the URI with no filter and reads only the first row.
        val cursor = resolver.query(uri, null, null, null, null)
        if (cursor != null && cursor.moveToFirst()) {
            contact[0] = cursor.getString(
                cursor.getColumnIndex(
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                )
            )
            val username =
                cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
            contact[1] = formatPhoneNum(username)
            Timber.e("contacts:%s", contact[0])
            Timber.e("contactsUsername:%s", contact[1])
        }
        cursor?.close()
        return contact
    }

    /**
     * 去掉多余字符 保留手机号 +86 去掉
     */
    private fun formatPhoneNum(phoneNum: String): String {
        // Removes each "+86" and every non-digit, so "+86 138-1234-5678" becomes "13812345678",
        // while a "0086" prefix is kept as digits.
        val pattern: Pattern = Pattern.compile("(\\+86)|[^0-9]")
        val matcher: Matcher = pattern.matcher(phoneNum)
        return matcher.replaceAll("")
    }
}
