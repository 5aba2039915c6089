/*
 * Payout version of the documents list screen. It reuses the base list, adapter and presenter
 * wiring and adds a footer with a status line, payout row layouts, and control of the navigation
 * icon and action button text. Because getFooterView returns a view once onCreate has run, the
 * list gets an extra last row showing that footer. setToolbarTitle is emptied, so the action
 * button is driven by setActionVisible and setButtonState instead.
 */
package com.lanviren.taxi.driver.view;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import sa.com.almeny.al.kharj.driver.R;

import views.PayoutView;

public class DriverPayoutActivity extends BaseDriverPayoutActivity implements PayoutView {
    public ViewGroup footerView;
    public TextView statusView;

    @Override
    public final View getFooterView() {
        return footerView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle(getString(R.string.Payout_Title));
        // Inflated without a parent because it becomes a list row through EmptyViewHolder. It
        // exists before onStart attaches the adapter, so the first row count already includes it.
        footerView = (ViewGroup) View.inflate(this, R.layout.payout_footer, null);
        statusView = footerView.findViewById(R.id.payout_status);
    }

    @Override
    public final void setActionVisible(boolean isVisible) {
        getActionButton().setVisible(isVisible);
    }

    @Override
    public final void setButtonState(PayoutView.NavigationType navigationType, PayoutView.ButtonMode buttonMode) {
        // BACK gives the left arrow; any other navigation type gives the cross.
        getNavigationButton().icon.setValue(services.theme.Icons.byName(navigationType == PayoutView.NavigationType.BACK ? "ARROW_LEFT" : "CROSS"));
        // A mode other than EDIT or SAVE leaves the button text unchanged.
        switch (buttonMode) {
            case EDIT: {
                getActionButton().setValue(getString(R.string.Payout_Button_Edit));
                return;
            }
            case SAVE: {
                getActionButton().setValue(getString(R.string.Payout_Button_Save));
            }
        }
    }

    @Override
    public final void setStatus(String status, PayoutView.StatusType statusType) {
        statusView.setText(status);
        // A null status hides the line instead of showing empty text.
        statusView.setVisibility(status != null ? View.VISIBLE : View.GONE);
        // With a null type, the previous text style and icon stay as they were.
        if (statusType != null) {
            int style;
            int icon;
            // Approved is green with a checkmark and rejected has the error style. All others are
            // dark with no icon.
            switch (statusType) {
                case APPROVED:
                    style = R.style.new_style_text_success_green;
                    icon = R.drawable.ic_checkmark_green;
                    break;
                case REJECTED:
                    style = R.style.new_style_text_error;
                    // 0 removes any start drawable, such as a checkmark left from an earlier
                    // approved status.
                    icon = 0;
                    break;
                default:
                    style = R.style.style_text_dark;
                    icon = 0;
            }

            // Below API 23 the Context-taking overload is used, since the one-argument form only
            // exists from that level.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                statusView.setTextAppearance(this, style);
            } else {
                statusView.setTextAppearance(style);
            }
            statusView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        }
    }

    @Override
    public final void setToolbarTitle(String title) {
    }

    @Override
    public final int getImageItemLayout() {
        return R.layout.payout_image_list_item;
    }

    @Override
    public final int getTextItemLayout() {
        return R.layout.payout_text_list_item;
    }
}
