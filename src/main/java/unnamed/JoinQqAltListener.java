/*
 * Dialog button handler that strips every "joinQQ:" from the string form of
 * OnlineDialog.getAltQqKey() and passes the rest to joinQqGroup with OnlineDialog's static
 * context; any exception shows as a long toast.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import mutil.OnlineDialog;

public class JoinQqAltListener
        implements android.content.DialogInterface.OnClickListener
{

    final OnlineDialog dialog;

    public JoinQqAltListener(OnlineDialog onlinedialog)
    {
        super();
        dialog = onlinedialog;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        try {

            OnlineDialog.joinQqGroup(OnlineDialog.context, OnlineDialog.getAltQqKey().toString().replace("joinQQ:", ""));

        } catch(Exception e){
            Toast.makeText(OnlineDialog.context, e.toString(), Toast.LENGTH_LONG).show();
        }
    }
}
