/*
 * Dialog that asks for a card CVV. It inflates its own layout, returns whatever was typed through
 * getCvv, shows presenter text through setMessage, and asks for the keyboard to be visible
 * whenever it is shown.
 */
package cvv;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import dialog.DialogContract;

import sa.com.almeny.al.kharj.driver.R;

import ui.CvvInputView;

import uibase.BaseDialog;
import uibase.Screens;

public final class CvvDialog extends BaseDialog implements CvvInputView {
    public final EditText cvvField;
    public final TextView messageView;

    public CvvDialog(Context context, Screens.ScreenActivity screen, DialogContract.Listener listener) {
        super(context, screen, listener);
        // Inflated with the screen's inflater and no parent, then set as the dialog's content
        // before the two fields are looked up in it.
        View view = screen.getLayoutInflater().inflate(R.layout.enter_cvv_dialog, null);
        setContentView(view);
        this.cvvField = view.findViewById(R.id.enter_cvv_dialog_cvv);
        this.messageView = view.findViewById(R.id.enter_cvv_dialog_message);
    }

    @Override
    public final String getCvv() {
        // The field text is returned exactly as typed; no trimming or checking is done here.
        return this.cvvField.getText().toString();
    }

    @Override
    public final void onShow() {
        // The base show handling runs first, then the soft input mode asks for the keyboard to
        // stay visible.
        super.onShow();
        // Bring up the keyboard for the CVV field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public final void setMessage(String message) {
        this.messageView.setText(message);
    }
}
