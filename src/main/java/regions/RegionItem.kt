/*
 * Builds country entries from libphonenumber's supported regions, carries one between screens as
 * only its ISO code in an Intent extra, and splits a phone number into its dialling code and the
 * rest.
 */
package regions

import android.content.Intent
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.text.Collator
import java.util.Locale

/** A country: its name, ISO code and dialling code ("+966"). */
data class RegionItem(val name: String, val iso: String, val dialCode: String) {
    fun toIntent() = Intent().putExtra(ISO, iso)

    companion object {
        const val ISO = "country_code"
        private val util get() = PhoneNumberUtil.getInstance()

        private fun of(iso: String) = RegionItem(Locale("", iso).displayCountry, iso, "+" + util.getCountryCodeForRegion(iso))

        fun all() = util.supportedRegions.map(::of).sortedWith(compareBy(Collator.getInstance()) { it.name })

        fun from(intent: Intent?) = intent?.getStringExtra(ISO)?.let(::of)

        /** [phone]'s dialling code ("" when none) and the rest. */
        fun split(phone: String): Pair<String, String> {
            if (phone.startsWith("+")) for (n in 2..minOf(4, phone.length)) {
                // Tries one, then two, then three digits after '+', so the shortest prefix that
                // maps to a region wins; a non-digit ends the search, and "ZZ" is libphonenumber's
                // unknown region.
                if (util.getRegionCodeForCountryCode(phone.substring(1, n).toIntOrNull() ?: break) != "ZZ") return phone.take(n) to phone.drop(n)
            }
            return "" to phone
        }

        // Non-numeric input becomes 0, which maps to "ZZ" and so gives null.
        fun regionOf(dialCode: String) = util.getRegionCodeForCountryCode(dialCode.removePrefix("+").toIntOrNull() ?: 0).takeIf { it != "ZZ" }
    }
}
