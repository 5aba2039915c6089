/*
 * Binds to the button with the phone code id in the given parent, and setValue shows the passed
 * string in the country code label inside it.
 */
package app.phone;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import views.ButtonView;

import sa.com.almeny.al.kharj.driver.R;

public final class CountryCodeHolder extends ButtonView<View> {

    public final TextView countryCodeText;

    public CountryCodeHolder(ViewGroup viewGroup) {
        super(viewGroup, R.id.edit_phone_code_button);
        // The lookup runs on the inherited view, so it relies on the super constructor having set
        // that view first.
        countryCodeText = view.findViewById(R.id.edit_phone_country_code_text);
    }

    @Override
    public final void setValue(String value) {
        countryCodeText.setText(value);
    }
}
