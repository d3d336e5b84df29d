/*
 * Defines a four-call binder interface for starting, stopping, acquiring and saving location
 * across processes, with Stub on the serving side and Proxy on the calling side. A caller turns an
 * IBinder into this interface with Stub.asInterface. Each Proxy method writes the interface token
 * into a parcel, sends a fixed transaction code and reads back any exception. Stub.onTransact
 * checks the token, runs the method that matches the code and replies with no exception. No call
 * carries arguments or return values, so the codes and the descriptor are the whole contract
 * between the two sides.
 */
package com.milavan.wireless.locus;

/**
 * 本接口用于定义应用程序间的定位服务双向通信协议
 */
public interface ILocationAidlInterface extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements com.milavan.wireless.locus.ILocationAidlInterface {
        /**
         * Interface token shared by both sides, because enforceInterface rejects a transaction
         * whose token differs.
         */
        private static final java.lang.String DESCRIPTOR = "com.milavan.wireless.locus.ILocationAidlInterface";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface finds it when
            // the caller runs in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.milavan.wireless.locus.ILocationAidlInterface interface,
         * generating a proxy if needed.
         */
        public static com.milavan.wireless.locus.ILocationAidlInterface asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A binder from the same process returns the Stub itself, so calls stay direct method
            // calls. A remote binder returns null here and is wrapped in a Proxy, and a null
            // binder gives null.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.milavan.wireless.locus.ILocationAidlInterface))) {
                return ((com.milavan.wireless.locus.ILocationAidlInterface) iin);
            }
            return new com.milavan.wireless.locus.ILocationAidlInterface.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's query for the descriptor, and it is
                // answered without checking a token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onStartLocation: {
                    // Throws SecurityException when the caller's token does not equal the
                    // descriptor, so the method never runs for a mismatched interface.
                    data.enforceInterface(DESCRIPTOR);
                    this.onStartLocation();
                    // Marks the reply as successful, so the proxy's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onStopLocation: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onStopLocation();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAcquireLocation: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onAcquireLocation();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSaveLocation: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onSaveLocation();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above go to Binder, which handles the framework's own codes and
            // returns false for unknown ones.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Caller-side implementation that forwards each method to a remote Stub through mRemote.
         */
        private static class Proxy implements com.milavan.wireless.locus.ILocationAidlInterface {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onStartLocation() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags of 0 make this a two-way call, so the calling thread blocks until the
                    // reply arrives. A dead remote process surfaces as a RemoteException from
                    // transact.
                    mRemote.transact(Stub.TRANSACTION_onStartLocation, _data, _reply, 0);
                    // Rethrows an exception that the remote side wrote into the reply. A reply
                    // written with writeNoException passes silently.
                    _reply.readException();
                } finally {
                    // Both parcels come from a shared pool through obtain and are returned to it
                    // here, even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onStopLocation() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onStopLocation, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onAcquireLocation() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onAcquireLocation, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSaveLocation() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onSaveLocation, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes start at FIRST_CALL_TRANSACTION and follow method order from 0 to 3. Stub and
         * Proxy share these constants, so renumbering them breaks calls between peers built
         * separately.
         */
        static final int TRANSACTION_onStartLocation = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onStopLocation = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onAcquireLocation = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onSaveLocation = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    }

    /**
     * 开始定位
     */
    public void onStartLocation() throws android.os.RemoteException;

    /**
     * 停止定位
     */
    public void onStopLocation() throws android.os.RemoteException;

    /**
     * 获取定位位置
     */
    public void onAcquireLocation() throws android.os.RemoteException;

    /**
     * 主动进行定位保存
     */
    public void onSaveLocation() throws android.os.RemoteException;
}
