/*
 * Defines a Binder interface for a grouped string configuration: listing groups, names and keys
 * per group, and reading, writing, resetting values or removing groups. Stub is subclassed on the
 * serving side; onTransact reads arguments from the incoming Parcel in a fixed order, calls the
 * matching method and writes the reply. Proxy runs on the calling side and writes the same
 * arguments in the same order under the same transaction numbers, so the two must change together.
 * asInterface chooses between a same-process object and a Proxy; a static default implementation
 * can take over calls the remote does not handle.
 */
package app.ipc.config;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface ConfigInterface extends IInterface {

    /**
     * Serving-side base: concrete subclasses implement the config methods and are handed out as
     * binders, and the constructor registers this object under the descriptor so same-process
     * lookups return it directly.
     */
    public static abstract class Stub extends Binder implements ConfigInterface {

        /**
         * Written as the interface token by every Proxy call and checked by enforceInterface in
         * onTransact, so both sides must carry the same string or each call is rejected.
         */
        private static final String DESCRIPTOR = "org.geometerplus.android.fbreader.config.ConfigInterface";
        /**
         * onTransact switches on the literal values 1 to 7 and Proxy passes the same literals to
         * transact, so these constants, the switch cases and the proxy calls have to stay in step.
         */
        public static final int TRANSACTION_getGroups = 1;
        public static final int TRANSACTION_getNames = 2;
        public static final int TRANSACTION_getValue = 3;
        public static final int TRANSACTION_setValue = 4;
        public static final int TRANSACTION_setDefaultValue = 5;
        public static final int TRANSACTION_removeGroup = 6;
        public static final int TRANSACTION_getKeys = 7;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when the binder lives in this process
         * and implements ConfigInterface, and otherwise a new Proxy that marshals every call
         * through the binder.
         */
        public static ConfigInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
                return localInterface == null || !(localInterface instanceof ConfigInterface) ? new Stub.Proxy(binder) : (ConfigInterface) localInterface;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case first checks the interface token, then reads string arguments in exactly the
         * order Proxy wrote them, calls the implementation and writes the no-exception marker
         * before any result, which Proxy's readException expects to find first. Unknown codes fall
         * through to the Binder default handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            List keys;
            List names;
            String name;
            String group;
            String text;
            List groups;
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    groups = this.getGroups();
                    reply.writeNoException();
                    reply.writeStringList(groups);
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    text = data.readString();
                    names = this.getNames(text);
                    reply.writeNoException();
                    reply.writeStringList(names);
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    group = data.readString();
                    name = data.readString();
                    text = this.getValue(group, name);
                    reply.writeNoException();
                    reply.writeString(text);
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    group = data.readString();
                    name = data.readString();
                    // The third string is the new value; nothing follows the no-exception marker
                    // because setValue returns nothing.
                    text = data.readString();
                    this.setValue(group, name, text);
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    group = data.readString();
                    name = data.readString();
                    this.setDefaultValue(group, name);
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface(DESCRIPTOR);
                    text = data.readString();
                    this.removeGroup(text);
                    reply.writeNoException();
                    return true;
                case 7:
                    data.enforceInterface(DESCRIPTOR);
                    text = data.readString();
                    // Takes the same single group argument as getNames but is a separate
                    // transaction with its own number.
                    keys = this.getKeys(text);
                    reply.writeNoException();
                    reply.writeStringList(keys);
                    return true;
                // This code answers with the descriptor alone and does not check an interface
                // token.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Calling-side implementation: each method obtains two Parcels, writes the token and
         * arguments, transacts synchronously with flags 0, then reads the exception marker and the
         * result, recycling both Parcels in finally.
         */
        public static class Proxy implements ConfigInterface {

            /**
             * Shared by every proxy; set at most once through Stub.setDefaultImpl and consulted
             * only when transact returns false.
             */
            public static ConfigInterface sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public List<String> getGroups() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                List result;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // If transact returns true, or returns false while no default implementation
                    // is set, the reply is read; only a false return with a default set sends the
                    // call to that default instead.
                    if (this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        result = reply.createStringArrayList();
                        return result;
                    }

                    result = Stub.getDefaultImpl().getGroups();
                } finally {
                    // Runs on every path, including the early return and a thrown RemoteException,
                    // so both Parcels always go back to the pool.
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public List<String> getNames(String group) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                List result;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(group);
                    if (this.mRemote.transact(2, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        result = reply.createStringArrayList();
                        return result;
                    }

                    // The default implementation receives the original arguments, not anything
                    // read from the Parcel.
                    result = Stub.getDefaultImpl().getNames(group);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public String getValue(String group, String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(group);
                    data.writeString(name);
                    if (this.mRemote.transact(3, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // Reads a single string, which comes back null when the server wrote null.
                        result = reply.readString();
                        return result;
                    }

                    result = Stub.getDefaultImpl().getValue(group, name);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Written as group, name, value, matching the three reads in the setValue case of
             * onTransact.
             */
            public void setValue(String group, String name, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(group);
                    data.writeString(name);
                    data.writeString(value);
                    if (this.mRemote.transact(4, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }

                    Stub.getDefaultImpl().setValue(group, name, value);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public void setDefaultValue(String group, String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(group);
                    data.writeString(name);
                    if (this.mRemote.transact(5, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }

                    Stub.getDefaultImpl().setDefaultValue(group, name);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public void removeGroup(String group) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(group);
                    if (this.mRemote.transact(6, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }

                    Stub.getDefaultImpl().removeGroup(group);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public List<String> getKeys(String group) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                List result;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(group);
                    if (this.mRemote.transact(7, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        result = reply.createStringArrayList();
                        return result;
                    }

                    result = Stub.getDefaultImpl().getKeys(group);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Returns the wrapped remote binder, not the proxy object itself.
             */
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }
        }

        public static ConfigInterface getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Accepts only the first non-null implementation; later calls, or a null argument, leave
         * the stored one unchanged and return false.
         */
        public static boolean setDefaultImpl(ConfigInterface impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }
    }

    List<String> getNames(String group) throws RemoteException;

    void setValue(String group, String name, String value) throws RemoteException;

    void setDefaultValue(String group, String name) throws RemoteException;

    String getValue(String group, String name) throws RemoteException;


    List<String> getGroups() throws RemoteException;

    void removeGroup(String group) throws RemoteException;

    List<String> getKeys(String group) throws RemoteException;

    /**
     * No-op implementation: every getter and asBinder return null and every setter does nothing,
     * so code using it must cope with null lists and values.
     */
    class EmptyConfigInterface implements ConfigInterface {

        @Override
        public List<String> getNames(String group) throws RemoteException {
            return null;
        }

        @Override
        public void setValue(String group, String name, String value) throws RemoteException {

        }

        @Override
        public void setDefaultValue(String group, String name) throws RemoteException {

        }

        @Override
        public String getValue(String group, String name) throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public List<String> getGroups() throws RemoteException {
            return null;
        }

        @Override
        public void removeGroup(String group) throws RemoteException {

        }

        @Override
        public List<String> getKeys(String group) throws RemoteException {
            return null;
        }
    }
}
