package com.welvibex.utcsclient.utility;

import com.welvibex.common.utility.ChainedException;
import com.welvibex.utcsclient.logging.LogUtil;
import com.welvibex.utcsclient.logging.Logger;
import com.welvibex.utcsclient.logging.LoggingConfig;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
  *
  * This class implement some utility methods to zip and unzip files. The main
  * methods of interest are gzipFile and gunzipFile. The others, are more
  * low level implementations that are provided to give full control to clients
  * if they so wish. Note that the stream methods makes it possible to handle
  * unzipping of single entries inside zip archives.
  *
  */
public final class ZipUtil
{
    // Logging
    private static final Logger logger = new Logger(ZipUtil.class);

    // The number of bytes that is read at one time while unzipping
    // gzipped streams.
    private static final int bufferSize = 8192;

    //
    // Public Static Methods
    //

    /**
     * Unzips the contents of the gzip archive pointed to by the file argument.
     * This file must be in gzip format.
     * @param file file to unzip
     * @return the unzipped data as a byte array
     * @throws ChainedException thrown when problems occur while unzipping the file
     */
    public static byte[] gunzipFile(File file)
    throws ChainedException
    {
        InputStream fileStream = null;
        try
        {
            // Only the file stream is closed here; gunzipStream closes its own wrapper as well.
            fileStream = new FileInputStream(file);
            return gunzipStream(fileStream);
        }
        catch (FileNotFoundException e)
        {
            // Any read or decompression failure already comes out of gunzipStream as a
            // ChainedException; only a missing file is wrapped here.
            throw new ChainedException("text.zipper.filenotfound", e);
        }
        finally
        {
            if (fileStream != null)
            {
                try { fileStream.close(); } catch (IOException ignored) { }
            }
        }
    }


    /**
     * Gunzips data from a given byte array.
     * @param array Byte array with gzipped data to unzip
     * @return unzipped data in a byte array
     */
    public static byte[] gunzipBytes(byte[] array)
    throws ChainedException
    {
        // An empty or non-gzip array fails in the GZIPInputStream header check and surfaces as a
        // ChainedException.
        return gunzipStream(new ByteArrayInputStream(array));

    }

    /**
     * Decompresses the data available through the stream.
     * @param stream The stream to decompress.
     * @return  The unzipped data handled by the stream.
     * @exception ChainedException thrown if reading or unzipping goes wrong.
     */
    public static byte[] gunzipStream(InputStream stream) throws ChainedException
    {
        GZIPInputStream input = null;

        try
        {
            // Construct the gunzip stream for reading the archive.
            input = new GZIPInputStream(stream);
            byte[] buffer = new byte[bufferSize];

            // Buffer the unzipped data in a byte array.
            ByteArrayOutputStream dataBuffer = new ByteArrayOutputStream();
            int bytesRead = 0;
            // Reads in 8192-byte chunks until end of stream; the whole decompressed result is held
            // in memory.
            while ((bytesRead = input.read(buffer, 0, bufferSize)) != -1)
                dataBuffer.write(buffer, 0, bytesRead);
            dataBuffer.close();

            // Return the byte buffer.
            return dataBuffer.toByteArray();

        }
        catch (Exception e)
        {
            // Catching Exception wraps every failure, including runtime ones, under the same
            // message key.
            throw new ChainedException("text.zipper.failedtounzipfile", e);
        }
        finally
        {
            // Close the gzip and the underlying stream
            if (input != null)
            {
                // Closing the gzip stream also closes the stream passed in, so callers get it back
                // closed.
                try { input.close(); } catch (IOException ignored) { /*ignored*/ }
            }
        }
    }


    /**
     * Gzips a file and writes the result to another file.
     * @param file The file to gzip
     * @param gzippedFile The file to write the gzipped data to
     * @exception ChainedException thrown if the zip operation fails.
     */
    public static void gzipFile(File file, File gzippedFile) throws ChainedException
    {
        FileOutputStream fileOutputStream = null;
        try
        {
            // Build the stream needed and handle compression.
            fileOutputStream = new FileOutputStream(gzippedFile);
            // The whole compressed file is built in memory first, so a failed compression leaves
            // the target created but empty.
            fileOutputStream.write(gzipToBytes(file));
            fileOutputStream.flush();
            // The finally block closes the stream a second time; closing an already closed
            // FileOutputStream has no effect.
            fileOutputStream.close();
        }
        catch (Exception e)
        {
            throw new ChainedException("text.zipper.failedtozipfile", e);
        }
        finally
        {
            if (fileOutputStream != null)
            {
                try { fileOutputStream.close(); } catch (IOException ignored) { /*ignored*/ }
            }
        }
    }


    /**
     * This implementation of gzip works only for single files, not dirs.
     * @param file The file to get gzipped
     * @return The gzipped file as a byte array.
     * @exception ChainedException thrown if the zip operation fails.
     */
    public static byte[] gzipToBytes(java.io.File file) throws ChainedException
    {
        GZIPOutputStream gzipStream = null;
        BufferedInputStream fromStream = null;

        try
        {
            // Prepare output stream
            ByteArrayOutputStream bufferStream = new ByteArrayOutputStream();
            gzipStream = new GZIPOutputStream(bufferStream);

            // Prepare input stream
            fromStream = new BufferedInputStream(new FileInputStream(file));

            // Use a buffer for copying
            byte[] copyBuffer = new byte[10000];

            int bytesRead = 0;
            int offset = 0;
            // Stops at the first read that returns 0 or less; offset stays 0, so every chunk is
            // written from the start of the buffer.
            while ((bytesRead = fromStream.read(copyBuffer)) > 0)
            {
                gzipStream.write(copyBuffer, offset,bytesRead);
            }

            // Finish the gzip stream so all data reaches the buffer stream.
            gzipStream.finish();

            // Return the buffer stream as byte array
            return bufferStream.toByteArray();
        }
        catch(Exception e)
        {
            // Shares its message key with gunzipStream, so compression failures are reported with
            // the unzip text.
            throw new ChainedException("text.zipper.failedtounzipfile", e);
        }
        finally
        {
            if (gzipStream != null)
            {try {gzipStream.close();} catch (IOException ignored) {}}

            // The gzip stream is closed first; it only wraps the in-memory buffer, so its close
            // cannot lose file data.
            if (fromStream != null)
            {try {fromStream.close();} catch (IOException ignored) {}}
        }
    }

    /**
     * Unzips from a zip file a single entry matching the passed name argument.
     * @param zipFile the zip archive file to look for the entry in.
     * @param name the full path name of the entry to unzip.
     * @return the data of the unzipped entry as a byte array, empty if not found.
     * @throws ChainedException if unzipping fails.
     */
    public static byte[] unzipEntryFromFile(File zipFile, String name) throws ChainedException
    {
        InputStream zipFileStream = null;

        // Open the input stream for the zip archive
        try
        {
            zipFileStream = new FileInputStream(zipFile);
            // Closing here also covers the file stream, which unzipEntryFromStream closes as well;
            // a second close is harmless.
            return unzipEntryFromStream(zipFileStream, name);
        }
        catch (Exception e)
        {
            throw new ChainedException("text.zipper.failedtounzipentry", e);
        }
        finally
        {
            if (zipFileStream != null)
            {
                try
                {
                    //close the input stream of the zip archive
                    zipFileStream.close();
                }
                catch (IOException ignored)
                {
                //ignored
                }
            }

        }
    }


    /**
     * Unzips from a zip stream a single entry matching the passed name argument.
     * @param stream The zip stream to find the archive entry in
     * @param name the full path name of the entry to unzip.
     * @return the data of the unzipped entry as a byte array, empty if not found.
     * @throws ChainedException if unzipping fails.
     */
    public static byte[] unzipEntryFromStream(InputStream stream, String name) throws ChainedException
    {
        ZipInputStream zipInputStream = null;

        // Open the input stream for the zip archive
        try
        {
            // Setup the input stream.
            zipInputStream = new ZipInputStream(stream);
            ZipEntry theEntry = null;
            // The buffered wrapper sits over the zip stream, which ends each read at the current
            // entry's boundary.
            InputStream zipEntryInputStream = new BufferedInputStream(zipInputStream);
            while((theEntry = zipInputStream.getNextEntry()) != null)
            {
                // Look for the entry with the same name.
                if (theEntry.getName().equals(name))
                {
                    // Prepare moving the data into a buffer stream.
                    ByteArrayOutputStream bufferStream = new ByteArrayOutputStream();
                    byte[] copyBuffer = new byte[10000];

                    int bytesRead = 0;
                    int offset = 0;
                    // The buffered wrapper is used only for this one matching entry and then the
                    // method returns, so no read-ahead carries across entries.
                    while ((bytesRead = zipEntryInputStream.read(copyBuffer)) > 0)
                    {
                        bufferStream.write(copyBuffer,offset,bytesRead);
                    }

                    // Close the entry
                    zipInputStream.closeEntry();

                    // Return the buffered data.
                    return bufferStream.toByteArray();
                }
            }

            // Came here without finding the zip entry.
            return new byte[0];
        }
        catch (Exception e)
        {
            throw new ChainedException("text.zipper.failedtounzipentry", e);
        }
        finally
        {
            if (zipInputStream != null)
            {
                try
                {
                    //close the input stream of the zip archive
                    zipInputStream.close();
                }
                catch (IOException ignored)
                {
                //ignored
                }
            }
        }
    }

    //
    // Demo main
    //

    public static void main(String[] args)
    {
        // Logging
        LoggingConfig.getInstance().configure(ZipUtil.class);

        try
        {
            // Gzip a project file into a new file.
            File sourceFile = new File("storage/ihcproject0.ihc");
            File destinationFile = new File("storage/ihcproject1.gz");
            LogUtil.log(logger, "zipping " + sourceFile.getAbsolutePath());
            gzipFile(sourceFile, destinationFile);

            // Gunzip the file just written.
            File gzippedFile = new File("storage/ihcproject1.gz");
            LogUtil.log(logger, "Unzipping " + gzippedFile.getAbsolutePath());
            String content = new String(gunzipFile(gzippedFile));
            // Dump the result to the log.
            LogUtil.log(logger, content);

            // Unzip the 'system.sw' entry from the archive,
            // and stick the contents into a buffer.
            File icwArchive = new File("storage/icw.sw");
            LogUtil.log(logger, "Unzipping 'system.sw' from " + icwArchive.getAbsolutePath());
            byte[] buffer = unzipEntryFromFile(icwArchive, "system.sw");
            LogUtil.log(logger, "Data size: " + buffer.length);
        }
        catch (Exception e)
        {
            LogUtil.log(logger, e);
        }
    }

}
