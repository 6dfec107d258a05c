/*
 * Groups stateless helpers in a companion object so callers use them through the class name
 * without an instance: phone-number checks and lookup from SIM subscriptions or contacts, RSA
 * encryption with an embedded public key, a random numeric list, gzip decompression, hex and MAC
 * formatting, and conversions between timestamps, durations, month lists and date strings. No
 * state is shared and no call order is needed; each function reads only its arguments plus, for
 * some, the clock, default time zone or locale, or a Context. Failures differ per function: some
 * return an empty string or null, others throw IllegalArgumentException.
 */
package com.velvomex.smartbike.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.provider.ContactsContract
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import androidx.core.app.ActivityCompat
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.URL
import java.security.KeyFactory
import java.security.SecureRandom
import java.security.spec.X509EncodedKeySpec
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import java.util.zip.GZIPInputStream
import javax.crypto.Cipher
import kotlin.math.abs

class StringUtils {

    companion object{
        /**
         * Spaces are removed before matching, so the string must then be exactly 11 digits: a
         * leading 1, a second-and-third digit pair from the listed sets, then eight more digits;
         * any other character such as a plus sign or hyphen fails the match.
         */
        fun checkPhoneNum(phoneNumber: String): Boolean {
            val regex = "^1(?:3\\d|4[5-9]|5[0-35-9]|6[2567]|7[0-8]|8\\d|9[0-35-9])\\d{8}\$".toRegex()
            return regex.matches(phoneNumber.replace(" ", ""))
        }

        /**
         * Strips the literal "+86" and every non-digit character, so "+86 12-34" becomes "1234".
         */
        private fun formatPhoneNum(phoneNum: String): String {
            
            val pattern = Pattern.compile("(\\+86)|[^0-9]")
            val matcher = pattern.matcher(phoneNum)
            return matcher.replaceAll("")
        }

        /**
         * Returns the first non-empty number found across the active subscriptions, and an empty
         * string when READ_PHONE_NUMBERS is not granted, the subscription list is null, or no
         * subscription reports a number.
         */
        @SuppressLint("MissingPermission")
        fun getPhoneNumber(context: Context): String {
            val subscriptionManager = SubscriptionManager.from(context)
            val subscriptionInfos: List<SubscriptionInfo>?

            if (ActivityCompat.checkSelfPermission(
                    context, Manifest.permission.READ_PHONE_NUMBERS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                subscriptionInfos = subscriptionManager.activeSubscriptionInfoList;
            } else {
                return "";
            }

            if (subscriptionInfos != null) {
                for (subscriptionInfo in subscriptionInfos) {
                    val number: String? = subscriptionInfo.number
                    if (number != null && number.isNotEmpty()) {
                        return number
                    }
                }
            }
            return "";
        }

        /**
         * Reads only contact phone rows flagged as super primary and returns the NUMBER of the
         * first such row, or null when the query returns no cursor or no rows; the cursor is
         * closed on both paths.
         */
        fun getPhoneNumberFromContacts(context: Context): String? {
            // 从通讯录查询本机号码
            val cursor = context.contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.IS_SUPER_PRIMARY + "=1",
                null,
                null
            )

            if (cursor != null && cursor.moveToFirst()) {
                val phoneNumber =
                    cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                cursor.close()
                return phoneNumber
            }

            cursor?.close()
            return null
        }

        /**
         * The embedded key is Base64 text holding an X.509 SubjectPublicKeyInfo structure, turned
         * into an RSA public key by KeyFactory; the cipher is requested by the bare algorithm name
         * "RSA". The UTF-8 bytes are encrypted in a single doFinal call, so input too long for one
         * RSA block makes doFinal throw, and the ciphertext is returned as standard Base64.
         */
        fun encryptByPublicKey(data: String): String {
            val publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiAu3MmwsOYFD8mlucaw9Ylb+/iznPcaQugKhepl/rpuSllnE7KxGGoj80xI+4wH+BPQQep7l2XzSKdR0hjrqaI/jFoBzKAPSkyS80VW0pAOJRa3czC8N0VsAQQWuAXvrXG0CHX9vqZs0L3M7KiQSqGAXgPkyEABId/1BAOcmj0XP8Zaxe3GsC9CCEO6kvWu8ty4JFUUc71kmC3uXe4PRPAVZ3sSBQsCeax186MIy/xFNYutfvGkM+lzf/UoZbi+37+xSRtnjOdyUkYhsPv8MP/uIKI1wKc0XtFdvXErSSNinw0i/63l0BKhnt1ELQo1qjeePlt22DVXkrzI/+J99hQIDAQAB"

            // 使用Base64解码公钥字符串
            val publicKeyBytes = Base64.getDecoder().decode(publicKey)
            val keySpec = X509EncodedKeySpec(publicKeyBytes)
            val keyFactory = KeyFactory.getInstance("RSA")
            val publicKeyInstance = keyFactory.generatePublic(keySpec)

            // 初始化加密器
            val cipher = Cipher.getInstance(keyFactory.algorithm)
            cipher.init(Cipher.ENCRYPT_MODE, publicKeyInstance)

            // 将输入数据转换为字节数组
            val dataBytes = data.toByteArray(Charsets.UTF_8)

            // 执行加密
            val encryptedBytes = cipher.doFinal(dataBytes)

            // 将加密后的字节数组编码为Base64字符串
            return Base64.getEncoder().encodeToString(encryptedBytes)
        }

        /**
         * Produces six values: one independent random value followed by five copies of a second
         * random value.
         */
        fun generateEcuPassword(): List<Long> = mutableListOf<Long>().apply {
            val random = SecureRandom()

            // 添加一个随机值，范围在1到Int.MAX_VALUE + 1之间（包含）
            add(Math.round(random.nextDouble() * Int.MAX_VALUE) + 1)

            // 重复添加相同的随机值5次
            val constValue = Math.round(random.nextDouble() * Int.MAX_VALUE) + 1
            repeat(5) { add(constValue) }
        }

        /**
         * Returns num + 1 entries, newest first, starting with the current month; num = 2 gives
         * the current month and the two before it, and num of zero or less gives only the current
         * month.
         */
        fun getCurrentAndPreviousMonths(num: Int,format: String): List<String> 
        {
            var currentDate = LocalDate.now()
            val previousMonths = mutableListOf<String>()
            val formatter = DateTimeFormatter.ofPattern(format)

            // 添加当前月份
            previousMonths.add(currentDate.format(formatter))

            for (i in 1..num) {
                // minusMonths clamps a day that does not exist in the earlier month to that
                // month's last day, so the date never becomes invalid.
                currentDate = currentDate.minusMonths(1)
                previousMonths.add(currentDate.format(formatter))
            }

            return previousMonths
        }

        /**
         * Returns null when the data is not valid gzip or is truncated, since GZIPInputStream
         * throws an IOException on a bad header or stream; both streams are closed in finally
         * whether decoding succeeded or not.
         */
        fun decompressGzip(compressedData: ByteArray): ByteArray? {
            var gzipInputStream: GZIPInputStream? = null
            var byteArrayOutputStream: ByteArrayOutputStream? = null

            try {
                val byteArrayInputStream = ByteArrayInputStream(compressedData)
                gzipInputStream = GZIPInputStream(byteArrayInputStream)
                byteArrayOutputStream = ByteArrayOutputStream()

                val buffer = ByteArray(1024)
                var len = gzipInputStream.read(buffer)
                // read returns -1 at end of stream, which ends the loop; each chunk of up to 1024
                // bytes is appended in order.
                while (len > 0) {
                    byteArrayOutputStream.write(buffer, 0, len)
                    len = gzipInputStream.read(buffer)
                }

                return byteArrayOutputStream.toByteArray()
            } catch (e: IOException) {
                // 实际应用中，应记录报错栈，这里直接打印
                e.printStackTrace()
                return null
            } finally {

                // 关闭流
                try {
                    if (gzipInputStream != null) {
                        gzipInputStream.close()
                    }
                    if (byteArrayOutputStream != null) {
                        byteArrayOutputStream.close()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Every non-hex character is dropped and the rest upper-cased before pairing, so
         * "a1-b2-c3" becomes "A1:B2:C3"; an empty or odd-length result returns an empty string.
         */
        fun formatHexToMacAddress(hexString: String): String {
            // 清理输入字符串，只保留十六进制字符
            val cleanHexString = hexString.replace("[^0-9a-fA-F]".toRegex(), "").uppercase()

            // 检查清理后的字符串是否为空或长度为奇数
            if (cleanHexString.isEmpty() || cleanHexString.length % 2 != 0) {
                // 在实际应用中，你可能想抛出一个IllegalArgumentException或返回null/空字符串
                println("警告: 输入字符串格式不正确或长度非偶数")
                return ""
            }

            // 使用Kotlin的chunked方法将字符串每两个字符分割成一组
            val macAddressParts = cleanHexString.chunked(2)

            // 使用":"连接各个部分
            return macAddressParts.joinToString(":")
        }

        /**
         * Order of the timestamps does not matter because of abs; leftover seconds are truncated,
         * so a gap of 5,400,000 ms (90 minutes) gives (1, 30).
         */
        fun calculateTimeDifferenceInt(timestamp1: Long, timestamp2: Long): Pair<Int, Int> {
            val diff = abs(timestamp2 - timestamp1)
            val diffMinuteTotal = diff / (60 * 1000) // 总分钟差
            val hour = (diffMinuteTotal / 60).toInt() // 小时部分
            val minute = (diffMinuteTotal % 60).toInt() // 剩余的分钟部分
            return Pair(hour, minute)
        }

        /**
         * Same split as calculateTimeDifferenceInt without abs, so a negative input gives negative
         * hour and minute parts.
         */
        fun timeMillisToPair(diffMillis: Long): Pair<Int, Int> {
            val diffMinuteTotal = diffMillis / (60 * 1000) // 总分钟差
            val hour = (diffMinuteTotal / 60).toInt() // 小时部分
            val minute = (diffMinuteTotal % 60).toInt() // 剩余的分钟部分
            return Pair(hour, minute)
        }

        fun formatTimestampToDateTime(
            timestamp: Long,
            format: String = "yyyy-MM-dd HH:mm", // 默认日期时间格式
            timeZone: TimeZone = TimeZone.getDefault(), // 默认时区
            locale: Locale = Locale.getDefault() // 默认语言环境
        ): String {
            // A new SimpleDateFormat is created per call; time zone and locale decide the
            // wall-clock text, so the same timestamp can print differently on devices with other
            // defaults.
            val sdf = SimpleDateFormat(format, locale)
            sdf.timeZone = timeZone
            val date = Date(timestamp)
            return sdf.format(date)
        }

        /**
         * Speed is |distance| in km divided by elapsed hours, so 1500 m over 600,000 ms (1/6 h)
         * gives "9.0"; Locale.US keeps the decimal separator a dot.
         */
        fun calculateSpeedKmPerHour(startTime: Long, endTime: Long, distanceMeters: Long): String {
            val timeDiffMs = abs(endTime - startTime)

            // 处理时间差为0的情况，返回0.0
            if (timeDiffMs <= 0) {
                return String.format(Locale.US, "%.1f", 0.0)
            }

            val timeDiffHours = timeDiffMs / (60.0 * 60.0 * 1000.0)
            val distanceKm = abs(distanceMeters) / 1000.0

            val speedKmPerHour = distanceKm / timeDiffHours

            return String.format(Locale.US, "%.1f", speedKmPerHour) // 四舍五入到一位小数
        }

        /**
         * A null timestamp returns 1; otherwise the absolute gap to now is rounded up to whole
         * days, so 1.5 days gives 2 and one millisecond gives 1.
         */
        fun getDaysDifferenceInt(timestampMillis: Long?): Int {
            if (timestampMillis == null) {
                return 1;
            }

            val currentTimeMillis = System.currentTimeMillis()
            val diffMillis = abs(timestampMillis - currentTimeMillis)

            // 将一天的毫秒数设为常量，提高可读性
            val millisInADay = TimeUnit.DAYS.toMillis(1)

            // 如果差距为0，则应为0天
            if (diffMillis == 0L) {
                return 0
            }
            
            return ((diffMillis + millisInADay - 1) / millisInADay).toInt()
        }

        /**
         * Expects six characters, four for the year and two for the month, so "202402" gives 29; a
         * wrong length or a month outside 1 to 12 fails the require checks with
         * IllegalArgumentException.
         */
        fun getDaysInMonthByString(yearMonthString: String): Int {
            // 校验输入字符串格式
            require(yearMonthString.length == 6) { "输入字符串格式不正确，应为 YYYYMM" }

            try {
                // 从字符串中提取年份和月份
                val year = yearMonthString.substring(0, 4).toInt()
                val month = yearMonthString.substring(4, 6).toInt()

                // 校验月份是否有效
                require(month in 1..12) { "月份必须在 1 到 12 之间" }

                // 创建YearMonth对象并获取月份天数
                val yearMonth = YearMonth.of(year, month)
                return yearMonth.lengthOfMonth()
            } catch (e: NumberFormatException) {
                // 捕获数字解析错误
                throw IllegalArgumentException("年份或月份无法解析为数字", e)
            } catch (e: DateTimeParseException) {
                // 捕获日期解析错误（理论上经过上面的检查，这里不应该触发）
                // 但为了完整性保留
                throw IllegalArgumentException("无效的年份或月份组合", e)
            }
        }

        /**
         * Only the length and the last two characters are checked: a string ending in "07" returns
         * 7, and the first six characters are never read.
         */
        fun getDateFromYYYYMMDD(dateString: String): Int? {
            // 校验输入字符串的格式长度
            if (dateString.length != 8) {
                println("错误: 输入字符串格式不正确，应为YYYYMMDD")
                return null
            }

            try {
                // 截取最后两位字符作为天数
                val dayString = dateString.substring(6, 8)
                return dayString.toInt()
            } catch (e: NumberFormatException) {
                // 捕获数字解析错误
                println("错误: 日期部分无法解析为数字")
                return null
            }
        }

        /**
         * Parses the digits as a LocalDate and re-prints them with the year, 年, month, 月, day and
         * 日, where single-letter M and d drop leading zeros so month "05" prints as 5; any parse
         * failure is rethrown as IllegalArgumentException with the input in the message.
         */
        fun formatYYYYMMDDToChineseDate(yyyyMMddString: String): String {
            // 1. 检查输入字符串长度是否为8
            if (yyyyMMddString.length != 8) {
                throw IllegalArgumentException("输入字符串格式不正确，应为 YYYYMMDD (8位)")
            }

            return try {
                // 2. 使用 DateTimeFormatter 定义 yyyyMMdd 格式
                val inputFormatter = DateTimeFormatter.ofPattern("yyyyMMdd")
                val date = LocalDate.parse(yyyyMMddString, inputFormatter)

                // 3. 定义 yyyy年M月d日 格式
                val outputFormatter = DateTimeFormatter.ofPattern("yyyy年M月d日")

                // 4. 格式化并返回
                date.format(outputFormatter)

            } catch (e: DateTimeParseException) {
                // 5. 捕获解析失败的异常
                throw IllegalArgumentException("无法解析日期字符串 '$yyyyMMddString'，请检查日期是否有效。", e)
            } catch (e: Exception) {
                // 6. 捕获其他潜在异常
                throw IllegalArgumentException("处理日期字符串时发生未知错误: ${e.message}", e)
            }
        }

        /**
         * Returns the first run of the form 4 digits, hyphen, 2 digits, hyphen, 2 digits anywhere
         * in the string, without checking the numbers form a real date, or null when none occurs.
         */
        fun extractDateFromUrlRegex(url: String): String? {
            val regex = "\\d{4}-\\d{2}-\\d{2}".toRegex()
            val matchResult = regex.find(url)
            return matchResult?.value
        }

        /**
         * URL.path excludes the query and fragment, so an http URL with path /a/b.png and a query
         * gives "a/b.png"; only one leading slash is removed, and a malformed URL returns null.
         */
        fun getPathFromUrlWithoutLeadingSlash(urlString: String): String? {
            return try {
                val url = URL(urlString)
                var path = url.path
                // 移除路径开头的斜杠（如果有）
                if (path.isNotEmpty() && path.startsWith("/")) {
                    path = path.substring(1)
                }
                path
            } catch (e: Exception) {
                println("Error parsing URL: ${e.message}")
                null
            }
        }

        /**
         * Leftover seconds are dropped, so 3725 seconds gives "1:02"; hours are not padded and may
         * exceed 23.
         */
        fun convertSecondsToHoursMinutes(totalSeconds: Int): String {
            // 1. 计算小时：除以 3600
            val hours = totalSeconds / 3600

            // 2. 计算剩余秒数：对 3600 取模
            val remainingSeconds = totalSeconds % 3600

            // 3. 计算分钟：将剩余秒数除以 60
            val minutes = remainingSeconds / 60

            // 4. 格式化输出，确保分钟数有两位数（例如 5:08 而不是 5:8）
            return String.format("%d:%02d", hours, minutes)
        }

        /**
         * Declared inside the companion, so it is callable as an extension only where StringUtils'
         * companion members are in scope. Each pair of characters is read as base 16 and narrowed
         * to a signed byte, so "FF" becomes -1; a non-hex pair makes toInt throw
         * NumberFormatException.
         */
        fun String.hexStringToByteArray(): ByteArray {
            if (this.length % 2 != 0) {
                throw IllegalArgumentException("Hex string must have an even number of characters.")
            }
            val data = ByteArray(this.length / 2)
            for (i in data.indices) {
                val index = i * 2
                val byteText = this.substring(index, index + 2)
                data[i] = byteText.toInt(16).toByte() // Convert hex (base 16) to Int, then to Byte
            }
            return data
        }
    }
}
