package regions

import android.content.Intent
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.text.Collator
import java.util.Locale

/** A country: its name, ISO code and dialling code ("+966"). */
data class RegionItem(val name: String, val iso: String, val dialCode: String) {
    fun toIntent(): Intent = Intent().putExtra(NAME, name).putExtra(ISO, iso).putExtra(DIAL, dialCode)

    companion object {
        const val NAME = "country_name"
        const val ISO = "country_code"
        const val DIAL = "dial_code"
        private val util get() = PhoneNumberUtil.getInstance()

        fun all(): List<RegionItem> = util.supportedRegions
            .map { RegionItem(Locale("", it).displayCountry, it, "+" + util.getCountryCodeForRegion(it)) }
            .sortedWith(compareBy(Collator.getInstance()) { it.name })

        fun from(intent: Intent?): RegionItem? = intent?.getStringExtra(DIAL)?.let {
            RegionItem(intent.getStringExtra(NAME).orEmpty(), intent.getStringExtra(ISO).orEmpty(), it)
        }

        fun split(phone: String): Pair<String, String> {
            val digits = phone.removePrefix("+")
            if (digits.length < phone.length) for (n in 1..minOf(3, digits.length)) {
                val code = digits.take(n).toIntOrNull() ?: break
                if (util.getRegionCodeForCountryCode(code) != "ZZ") return "+" + digits.take(n) to digits.drop(n)
            }
            return "" to phone
        }

        fun regionOf(dialCode: String): String? =
            dialCode.removePrefix("+").toIntOrNull()?.let { util.getRegionCodeForCountryCode(it) }?.takeIf { it != "ZZ" }
    }
}
