/*
 * Binds sockets to the device's Wi‑Fi network so their traffic goes over Wi‑Fi even when another
 * network is the default, and formats DatagramSocket state for logs. bindSocketToWifi and
 * bindDatagramToWifi both find the Wi‑Fi Network with findWifiNetwork, and they log rather than
 * throw when none is found or binding fails. For datagram sockets, bindSocketToNetwork uses
 * Network.bindSocket on API 22 and above and a reflective path on API 21. Nothing is bound below
 * API 21, and the class keeps no state.
 */
package com.alipay.mobile.aompdevice.socket.udp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.system.ErrnoException;

import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.BindException;
import java.net.DatagramSocket;
import java.net.Socket;
import java.net.SocketException;

public final class NetworkBinder {
    /**
     * Wraps appendSocketDescription to return a String, for use in failure messages.
     */
    private static String socketToString(DatagramSocket socket) {
        StringBuilder builder = new StringBuilder();
        appendSocketDescription(socket, builder);
        return builder.toString();
    }

    /**
     * Appends a one-line summary and returns the same builder so calls can be chained, as
     * bindDatagramToWifi does. A null socket yields DatagramSocket(null). Otherwise the local and
     * remote address:port come first, followed by whichever of the closed, bound and connected
     * flags apply, in that order. An unconnected socket shows a null remote address and port -1.
     */
    public static StringBuilder appendSocketDescription(DatagramSocket socket, StringBuilder sb) {
        if (socket == null) {
            sb.append("DatagramSocket(null)");
            return sb;
        }
        sb.append("DatagramSocket(");
        sb.append("local=").append(socket.getLocalAddress()).append(':').append(socket.getLocalPort()).append(",");
        sb.append("remote=").append(socket.getInetAddress()).append(':').append(socket.getPort());

        if (socket.isClosed()) {
            sb.append(",closed");
        }
        if (socket.isBound()) {
            sb.append(",bound");
        }
        if (socket.isConnected()) {
            sb.append(",connected");
        }
        sb.append(')');
        return sb;
    }



	public static void bindSocketToWifi(Socket s) {
		H5Log.d("NetworkUtil", "bind to wifi: " + s);
		// Below API 21 there is no Network class to bind with, so the socket is left on its
		// default route.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return ;
		}
		Network wifiNetwork = findWifiNetwork();
		if (wifiNetwork == null) {
			H5Log.d("NetworkUtil", "no wifi network");
			return;
		}
		try {
			wifiNetwork.bindSocket(s);
			H5Log.d("NetworkUtil", "bound to wifi: " + s);
		} catch (Throwable e) {
			H5Log.e("NetworkUtil", "bind to wifi fail");
		}
	}

    /**
     * This method has no API check of its own, but findWifiNetwork returns null below API 21, so
     * it exits early there.
     */
    public static void bindDatagramToWifi(DatagramSocket socket) {
        Network wifiNetwork = findWifiNetwork();
        if (wifiNetwork == null) {
            H5Log.d("NetworkUtil", "no wifi network");
            return;
        }
        try {
            bindSocketToNetwork(wifiNetwork, socket);
            StringBuilder sb = new StringBuilder("bound to socket: ");
            appendSocketDescription(socket, sb).append(", network: ").append(wifiNetwork);
            H5Log.d("NetworkUtil", sb.toString());
        } catch (Throwable e) {
            H5Log.e("NetworkUtil", "fail bind socket: " + socketToString(socket), e);
        }
    }

    /**
     * Returns the first network, in getAllNetworks order, that counts as Wi‑Fi, or null if none
     * does. For each network it checks the NetworkInfo type first. If that does not match or
     * throws, it falls back to the capabilities fetched earlier and accepts a Wi‑Fi transport
     * unless it is Wi‑Fi P2P. A lookup that throws for one network is logged and that test is
     * skipped, so the loop moves on instead of failing.
     */
    private static Network findWifiNetwork() {
        // only works in Android 5.0 and above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }

        ConnectivityManager conn = (ConnectivityManager) H5Utils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn == null) {
            H5Log.e("NetworkUtil", "no conn");
            return null;
        }
        final Network[] allNetworks = conn.getAllNetworks();
        if (allNetworks == null) {
            H5Log.e("NetworkUtil", "no network!!");
            return null;
        }
        for (Network network : allNetworks) {
            NetworkCapabilities capabilities = null;
            try {
                capabilities = conn.getNetworkCapabilities(network);
                H5Log.d("NetworkUtil", "network capabilities: " + capabilities);
            } catch (Throwable e) {
                H5Log.w("NetworkUtil", "fail get network capabilities: " + network, e);
            }
            try {
                final NetworkInfo info = conn.getNetworkInfo(network);
                H5Log.d("NetworkUtil", "network info: " + info);
                if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                    H5Log.d("NetworkUtil", "from type");
                    return network;
                }
            } catch (Throwable e) {
                H5Log.w("NetworkUtil", "fail get network info");
            }

            // Excluding WIFI_P2P keeps a Wi‑Fi Direct link from being picked as the Wi‑Fi network.
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_WIFI_P2P)) {
                H5Log.d("NetworkUtil", "from capabilities");
                return network;
            }

        }
        return null;
    }

    /**
     * Chooses the binding path by API level: Network.bindSocket(DatagramSocket) from API 22, and
     * reflection on API 21. The last branch only logs, but bindDatagramToWifi never reaches it,
     * because it gets no network below API 21.
     */
    private static void bindSocketToNetwork(Network network, DatagramSocket socket) throws Throwable {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            network.bindSocket(socket);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            bindSocketToNetworkLegacy(socket, network);
        } else {
            H5Log.e("NetworkUtil", "bindSocket not supported on API " + Build.VERSION.SDK_INT);
        }
    }

    /**
     * Accepts only an unconnected socket. It reads the socket's integer file descriptor and the
     * network's netId through reflection, then passes both to NetworkUtils.bindSocketToNetwork.
     * Any reflective lookup or call that fails is rethrown as a BindException carrying the cause,
     * and a non-zero result is rethrown as a SocketException.
     */
    private static void bindSocketToNetworkLegacy(DatagramSocket socket, Network network) throws Throwable {

        // Reflection fallback for API 21, where Network.bindSocket(DatagramSocket) is unavailable.

        if (socket.isConnected()) {
            throw new SocketException("Socket is connected");
        }

        socket.getReuseAddress();

        int fd;
        try {
            Method getFileDescriptorMethod = socket.getClass().getMethod("getFileDescriptor$");
            Object fileDescriptor = getFileDescriptorMethod.invoke(socket);
            Method getIntMethod = fileDescriptor.getClass().getMethod("getInt$");
            fd = (int) getIntMethod.invoke(fileDescriptor);
        } catch (Throwable e) {
            throw newBindException("No file descriptor for socket " + socketToString(socket), e);
        }

        int netId;
        try {
            Field f = network.getClass().getField("netId");
            netId = (int) f.get(network);
        } catch (Throwable e) {
            throw newBindException("No netId found for network: " + network, e);
        }

        int error;
        try {
            Class<?> libcore = Class.forName("android.net.NetworkUtils");
            Method bindSocketToNetwork = libcore.getMethod("bindSocketToNetwork", int.class, int.class);
            error = (int) bindSocketToNetwork.invoke(null, fd, netId);
        } catch (Throwable e) {
            throw newBindException("bindSocketToNetwork fail, fd=" + fd + ", netId=" + netId, e);
        }
        H5Log.d("NetworkUtil", "bindSocketToNetwork: " + error);
        if (error != 0) {
            // The result is negated to form the errno, so a return of -13 is reported as errno 13,
            // attached as the cause of the SocketException.
            ErrnoException ee = new ErrnoException("Binding socket to network " + network, -error);
            SocketException se = new SocketException(ee.getMessage());
            se.initCause(ee);
            throw se;
        }

    }

    /**
     * initCause attaches the cause because BindException's constructor takes only a message.
     */
    private static BindException newBindException(String msg, Throwable cause) {
        BindException err = new BindException(msg);
        err.initCause(cause);
        return err;
    }
}
