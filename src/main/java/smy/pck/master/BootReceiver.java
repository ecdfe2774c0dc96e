/*
 * Broadcast receiver whose onReceive ignores every context and intent it gets.
 */
package smy.pck.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
	}
}
