package de.prideno.ghans.app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil
{
	/**
	 * Sent as a Serializable extra under the key "Status" by NetworkChangeReceiver.
	 */
	public static enum Status
	{
		MOBILE_DATA_CONNECTED("Mobile data connected"),
		WIFI_CONNECTED("Wifi connected"),
		NO_INTERNET("No internet connection");

		private String message;

		private Status(String message)
		{
			this.message = message;
		}

		public String getMessage()
		{
			return message;
		}
	}

	private NetworkUtil()
	{
	}

	/**
	 * Tells the kind of the active network; anything but a connected Wi-Fi or mobile network is
	 * NO_INTERNET. Never null.
	 */
	public static Status getConnectivityStatusString(Context context)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected())
		{
			if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
			{
				return Status.WIFI_CONNECTED;
			}
			if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
			{
				return Status.MOBILE_DATA_CONNECTED;
			}
		}
		return Status.NO_INTERNET;
	}
}
