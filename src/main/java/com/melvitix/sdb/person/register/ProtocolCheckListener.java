/*
 * Ties the protocol checkbox to the next button: checking it makes the button fully opaque and
 * clickable with the checked image, and unchecking dims it and blocks clicks.
 */
package com.melvitix.sdb.person.register;

import android.widget.CompoundButton;

import com.melvitix.sdb.R;

final class ProtocolCheckListener implements CompoundButton.OnCheckedChangeListener {
    ProtocolCheckListener( RegisterProtocol protocol) {
		super();
		this.protocol = protocol;
	}

	private  RegisterProtocol protocol;
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            protocol.nextButton.getBackground().setAlpha(255);
            protocol.nextButton.invalidate();
            protocol.protocolCheckBox.setButtonDrawable(R.drawable.yes_click);
            protocol.nextButton.setClickable(true);
        } else {
        	// Alpha 100 out of 255 leaves the background about 40 percent opaque to mark the
        	// disabled state.
        	protocol.nextButton.getBackground().setAlpha(100);
        	protocol.nextButton.invalidate();
			protocol.protocolCheckBox.setButtonDrawable(R.drawable.no_click);
			protocol.nextButton.setClickable(false);
        }
    }
}
