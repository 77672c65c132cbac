/*
 * After the user taps OK on an auth-form warning, puts focus on the field that failed the check.
 * The mode picks the field, and the form is reached through the host listener's MeetAuth.
 */
package app.chat;

import android.content.DialogInterface;

public final class FocusClickListener implements DialogInterface.OnClickListener
{
    public final int mode;
    public final AuthClickListener host;

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        switch (mode)
        {
            // These modes match the ones passed in AuthClickListener; changing one side breaks the
            // other.
            case (0):
                host.auth.nameInput.requestFocus();
                break;
            case (1):
                host.auth.birthInput.requestFocus();
                break;
            case (2):
                host.auth.maleRadio.requestFocus();
                break;
            case (3):
                host.auth.phoneInput.requestFocus();
                break;
            default:
                // Mode 4 and any other value both land on the agreement checkbox.
                host.auth.agreeCheck.requestFocus();
                break;
        }
    }

    public FocusClickListener(AuthClickListener host, int mode)
    {
        super();
        this.mode = mode;
        this.host = host;
    }
}
