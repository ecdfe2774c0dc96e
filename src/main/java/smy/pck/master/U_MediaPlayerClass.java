/*
 * Non-instantiable holder for one MediaPlayer shared through a static field.
 */
package smy.pck.master;

import android.media.MediaPlayer;

public class U_MediaPlayerClass 
{
	public static MediaPlayer globalniPlayer = new MediaPlayer();	
	private U_MediaPlayerClass() {};	

}
