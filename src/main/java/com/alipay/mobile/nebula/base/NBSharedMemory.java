/*
 * Wraps a native shared-memory region reached through a file descriptor, backed by the nebulabase
 * JNI library that the entry points load on demand. Instances come from create (a new region of a
 * given size), createFromFile (a descriptor obtained natively from a file path), open with a
 * ParcelFileDescriptor, or a Parcel. The first three map the region, after which reads, writes,
 * getSize and getFd pass through checkOpen. close unmaps the region and closes the descriptor, and
 * finalize calls it as a fallback.
 */
package com.alipay.mobile.nebula.base;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.alipay.mobile.nebula.util.H5Log;

import java.io.Closeable;
import java.io.FileDescriptor;

public class NBSharedMemory implements Parcelable, Closeable {
    private static final String TAG = "NBSharedMemory";
    /**
     * Set only after loadLibrary succeeds, so a failed load is retried on the next call that needs
     * native code.
     */
    private static boolean sInit = false;

    public static void initIfNeeded()
    {
        try
        {
            if (!sInit)
            {
                System.loadLibrary("nebulabase");
                sInit = true;
            }
        }
        catch (Throwable e)
        {
            H5Log.e(TAG, e);
        }
    }

    @Override
    public int describeContents() {return 0;}

    public static final Parcelable.Creator<NBSharedMemory> CREATOR = new Parcelable.Creator<NBSharedMemory>() {

        @Override
        public NBSharedMemory createFromParcel(Parcel source) {
            return new NBSharedMemory(source);
        }

        @Override
        public NBSharedMemory[] newArray(int size) {
            return new NBSharedMemory[size];
        }
    };


    /**
     * Region length in bytes as reported by nGetSize, or -1 before init. address holds the mapped
     * start and is 0 while unmapped.
     */
    private int size;
    private long address;
    private boolean isMapped;
    private FileDescriptor fileDescriptor;
    private String name;

    public NBSharedMemory()
    {
        size = -1;
        address= 0L;
        isMapped = false;
        fileDescriptor = null;
    }

    static public NBSharedMemory create(String name, int size)
    {
        initIfNeeded();
        if (size <= 0)
        {
            throw new IllegalArgumentException("Size must be greater than zero");
        }
        if (name == null)
        {
            name = "";
        }
        // A null name becomes an empty string. The private constructor then validates and maps the
        // descriptor returned by nCreate.
        return new NBSharedMemory(name, nCreate(name,size));
    }

    static public NBSharedMemory open(String name, ParcelFileDescriptor pfd)
    {
        NBSharedMemory memory = new NBSharedMemory();
        // Unlike the private overloads, this skips the null and validity checks on the descriptor
        // and goes straight to init.
        memory.init(name,pfd.getFileDescriptor());
        return memory;
    }

    static private NBSharedMemory open(String name, FileDescriptor fd)
    {
        if(name == null)
        {
            name="";
        }
        return new NBSharedMemory(name, fd);
    }


    static public NBSharedMemory createFromFile(String tarPath){
        NBSharedMemory.initIfNeeded();
        // The file path doubles as the region name. A null descriptor from the native read makes
        // the constructor throw IllegalArgumentException.
        return NBSharedMemory.open(tarPath,NBSharedMemory.nReadFile(tarPath));
    }


    private NBSharedMemory(Parcel source)
    {
        initIfNeeded();
        name = source.readString();
        size = source.readInt();
        ParcelFileDescriptor pfd = source.readFileDescriptor();
        if(pfd!= null)
        {
            fileDescriptor = pfd.getFileDescriptor();
        }
        // A region rebuilt from a Parcel is not mapped, so checkOpen fails for readBytes,
        // writeBytes, getSize and getFd on it. To map a received descriptor, use open with a
        // ParcelFileDescriptor instead.
        isMapped = false;
        address = 0;
        H5Log.d(TAG,"read fd = "+fileDescriptor+", address = "+address);
    }


    private NBSharedMemory(String name, FileDescriptor fd)
    {
        this();
        if(fd == null)
        {
            throw new IllegalArgumentException("Unable to create NBSharedMemory from a null FileDescriptor");
        }

        if(!fd.valid())
        {
            throw new IllegalArgumentException("Unable to create NBSharedMemory from closed FileDescriptor");
        }

        init(name,fd);
    }


    private void init(String name, FileDescriptor fd)
    {
        initIfNeeded();
        fileDescriptor = fd;
        this.name = name;
        // The size comes from the descriptor, not from the caller, and a non-positive result
        // rejects the descriptor.
        size = nGetSize(fd);
        if (size <= 0)
        {
            throw new IllegalArgumentException("FileDescriptor is not a valid ashmem fd");
        }

        if(!isMapped)
        {
            address = nMap(fd,size);
            // If mapping fails, address stays 0 and isMapped stays false, so later checkOpen calls
            // throw instead of touching memory.
            if (address != 0)
            {
                isMapped = true;
            }
        }
    }

    private native static FileDescriptor nCreate(String name,int size);

    private native static FileDescriptor nReadFile(String tarPath);

    private native static int nGetSize(FileDescriptor fd);

    private native static long nMap(FileDescriptor fd,int len);

    private native static boolean nUnmap(FileDescriptor  fd, long address, int len);

    private native static void nPin(FileDescriptor fd, int off, int len, boolean pin);

    private native static void nClose(FileDescriptor fd);

    private native static int  nRead(FileDescriptor  fd, long address, byte[] d, int offset, int len);

    private native static int  nWrite(FileDescriptor fd, long address, byte[] d, int offset, int len);

    private native static int  nGetFd(FileDescriptor fd );

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        initIfNeeded();
        // The write order of name, size and descriptor must match the reads in the Parcel
        // constructor.
        checkOpen();
        dest.writeString(name);
        dest.writeInt(size);

        if(fileDescriptor != null)
        {
            dest.writeFileDescriptor(fileDescriptor);
        }else{
            H5Log.w(TAG,"WriteParcel fd is null.");
        }
    }

    public void pin()
    {
        initIfNeeded();
        nPin(fileDescriptor,0,size,true);
    }

    public void unpin()
    {
        initIfNeeded();
        nPin(fileDescriptor,0, size, false);
    }

    private void checkOpen() {
        if(fileDescriptor != null && !fileDescriptor.valid())
        {
            throw new IllegalStateException("SharedMemory is closed.");
        }
        // Rejects a closed descriptor or an unmapped region; a null descriptor on its own passes
        // the first test.
        if(address == 0 || !isMapped)
        {
            throw new IllegalStateException("SharedMemory address is invalid.");
        }
    }

    public int readBytes(byte[] bytes, int srcOffset, int dstOffset, int len)
    {
        initIfNeeded();
        checkOpen();

        // Here srcOffset counts into shared memory and dstOffset into the array. For example, with
        // size 1000, srcOffset 900 and len 200 the end reaches 1100, so -1 is returned without
        // reading.
        if(size < (srcOffset+len))
        {
            return -1;
        }else{
            long t = address + srcOffset;
            return nRead(fileDescriptor, t, bytes, dstOffset,len);
        }
    }

    public int writeBytes(byte[] bytes, int srcOffset, int dstOffset, int len)
    {
        initIfNeeded();
        checkOpen();

        // The roles swap here: dstOffset counts into shared memory and srcOffset into the array.
        if(size < (dstOffset+len))
        {
            return -1;
        }else{
            long t = address + dstOffset;
            return nWrite(fileDescriptor,t,bytes,srcOffset,len);
        }
    }

    public byte[] toByteArray()
    {
        byte[] data = null;
        try
        {
            int size = getSize();
            data = new byte[size];
            // Any exception, such as one from checkOpen, is logged; if it happens before the array
            // is allocated, null is returned.
            readBytes(data,0,0,size);
        }catch(Exception e){
            H5Log.e(TAG,"Read bytes form memory failed: "+e.toString());
        }
        return data;
    }

    public FileDescriptor getFileDescriptor()
    {
       return fileDescriptor;
    }

    @Override
    public void close() {
        initIfNeeded();
        // The flags and fields are reset after each release, so repeated close, dispose or
        // finalize calls do nothing further.
        if(isMapped)
        {
            nUnmap(fileDescriptor,address,size);
            isMapped = false;
            address = 0;
        }
        if(fileDescriptor != null)
        {
            nClose(fileDescriptor);
            fileDescriptor = null;
        }
    }

    public void dispose()
    {
        H5Log.d(TAG,"dispose isMapped = "+isMapped);
        close();
    }

    public boolean isValid()
    {
        // Checks only the descriptor and the size, not whether the region is mapped.
        return  (fileDescriptor != null && fileDescriptor.valid() && size !=0);
    }

    public int getSize()
    {
        checkOpen();
        return size;
    }

    public int getFd()
    {
        initIfNeeded();
        checkOpen();
        return nGetFd(fileDescriptor);
    }


    @Override
    protected void finalize() throws Throwable
    {
        H5Log.d(TAG,"finalize isMapped = "+isMapped);
        dispose();
        super.finalize();
    }


    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("SHM(");
        // getSize runs checkOpen, so toString throws IllegalStateException on a closed or unmapped
        // instance.
        sb.append(getSize());
        sb.append(" bytes): address = ");
        sb.append(address);
        sb.append(",fd=");
        sb.append(fileDescriptor);
        return sb.toString();
    }

}
