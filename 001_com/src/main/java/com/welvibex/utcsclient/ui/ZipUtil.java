package com.welvibex.utcsclient.ui;

import com.welvibex.files.FileException;
import com.welvibex.utcsclient.logging.Log;
import com.welvibex.utcsclient.logging.LogManager;
import com.welvibex.utcsclient.logging.Logger;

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
 * Static utilities for Zippping and Unzipping files/streams/entries<br>
 *
 */
public final class ZipUtil {
    /**
     * The logger instance
     */
    private static final Logger LOG = new Logger(ZipUtil.class);

    /**
     * The internal buffer size.
     */
    private static final int BUFFER_SIZE = 8192; // 8k

    /**
     * Gunzips the supplied file.
     *
     * @param file the file to unzip
     * @return the resulting bytes
     *
     * @throws FileException if unable to unzip the source file.
     */
    public static byte[] gunzipFile(File file) throws FileException {
        // Only the file stream is closed here. gunzipStream closes the gzip wrapper as well.
        InputStream is = null;

        try {
            is = new FileInputStream(file);

            return gunzipStream(is);
        } catch (FileNotFoundException e) {
            // Only a missing file is reported with the not-found key. Gunzip failures arrive
            // already wrapped by gunzipStream.
            throw new FileException("text.zipper.filenotfound", e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException fileexc) {
                // No options, we don't care
            }
        }
    }

    /**
     * Gunzips the supplied bytes.
     *
     * @param bytes of gzipped data
     * @return the resulting bytes
     *
     * @throws FileException if unable to unzip the data.
     */
    public static byte[] gunzipBytes(byte[] bytes) throws FileException {
        ByteArrayInputStream is = new ByteArrayInputStream(bytes);
        return gunzipStream(is);
    }

    /**
     * Gunzips the supplied stream.
     *
     * @param source the input stream
     * @return the resulting bytes
     *
     * @throws FileException if unable to unzip the stream.
     */
    public static byte[] gunzipStream(InputStream source) throws FileException {
        GZIPInputStream in = null;

        try {
            in = new GZIPInputStream(source);

            // The whole decompressed content is held in memory, so memory use grows with the
            // unpacked size.
            byte[] buf = new byte[BUFFER_SIZE];
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int len;

            while ((len = in.read(buf, 0, BUFFER_SIZE)) != -1) {
                out.write(buf, 0, len);
            }

            out.close();

            return out.toByteArray();
        } catch (Exception e) {
            throw new FileException("text.zipper.failedtounzipfile", e);
        } finally {
            try {
                if (in != null) {
                    // Closing the gzip stream also closes the source stream passed in, so callers
                    // cannot reuse it afterwards.
                    in.close();
                }
            } catch (IOException zipexc) {
                // No options, we don't care
            }
        }
    }

    /**
     * Gzips the supplied source file to the supplied target file.
     *
     * @param sourceFile the source file to zip
     * @param targetFile the target file
     *
     * @throws FileException if unable to zip the source file.
     */
    public static void gzipFile(File sourceFile, File targetFile) throws FileException {
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(targetFile);
            // The whole compressed file is built in memory before any of it is written.
            out.write(gzipToBytes(sourceFile));
            out.flush();
            // Closing here, and again in finally, is harmless because a second close on
            // FileOutputStream does nothing.
            out.close();
        } catch (Exception e) {
            throw new FileException("text.zipper.failedtozipfile", e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException zipexc) {
                // No options, we don't care
            }
        }
    }

    /**
     * Gzips the supplied source file into a byte array.
     *
     * @param source the source file to zip
     *
     * @throws FileException if unable to zip the source file.
     *
     * @return the zipped contents
     */
    public static byte[] gzipToBytes(File source) throws FileException {
        GZIPOutputStream out = null;
        BufferedInputStream in = null;

        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            out = new GZIPOutputStream(bytes);
            in = new BufferedInputStream(new FileInputStream(source));

            byte[] buf = new byte[10000];
            int len;

            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }

            // finish writes the gzip trailer. Without it the byte array would be truncated and
            // could not be decompressed.
            out.finish();
            return bytes.toByteArray();
        } catch (Exception e) {
            // Failures while zipping report the unzip message key.
            throw new FileException("text.zipper.failedtounzipfile", e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException zipexc) {
                // No options, we don't care
            }

            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException filexc) {
                // No options, we don't care
            }
        }
    }

    /**
     * Get the content of the supplied named entry from the zip file.
     *
     * @param sourceFile the file to unzip
     * @param entry the name of the entry to unzip.
     * @return the content of the supplied named entry from the zip file.
     * @throws FileException
     */
    public static byte[] unzipEntryFromFile(File sourceFile, String entry) throws FileException {
        // Any failure, including a missing file, is reported with the entry key.
        InputStream is = null;

        try {
            is = new FileInputStream(sourceFile);

            return unzipEntryFromStream(is, entry);
        } catch (Exception e) {
            throw new FileException("text.zipper.failedtounzipentry", e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException fileexc) {
                // No options, we don't care
            }
        }
    }

    /**
     * Get the content of the supplied named entry from the zip stream, or an empty array if it is not found.
     *
     * @param stream the stream to unzip from
     * @param entry the name of the entry to unzip.
     * @return the content of the supplied named entry from the zip file.
     * @throws FileException
     */
    public static byte[] unzipEntryFromStream(InputStream stream, String entry) throws FileException {
        // Scans the entries in order and returns the first whose name exactly equals entry. If
        // none matches, including for a null entry, it returns an empty array.
        ZipInputStream in = null;

        try {
            in = new ZipInputStream(stream);
            // The buffered stream wraps the zip stream, so reading from it ends at the current
            // entry's end.
            BufferedInputStream bufStream = new BufferedInputStream(in);

            while (true) {
                ZipEntry e = in.getNextEntry();

                if (e == null) {
                    break;
                }

                String currentEntryName = e.getName();

                if (currentEntryName.equals(entry)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();

                    // Read the file
                    byte[] buf = new byte[10000];
                    int len = 0;
                    int pos = 0;

                    // A read returning 0 also ends the copy.
                    while ((len = bufStream.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }

                    in.closeEntry();

                    return out.toByteArray();
                }
            }

            // An empty array stands for a missing entry, which a caller cannot tell apart from an
            // entry that is present but empty.
            return new byte[0];
        } catch (Exception e) {
            throw new FileException("text.zipper.failedtounzipentry", e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException zipexc) {
                // No options, we don't care
            }
        }
    }

    /**
     * Test function for unzipping and zipping a file..
     *
     */
    public static void main(String[] args) {
        // Manual check that zips a file, unzips it again, then extracts one entry from an archive.
        // The paths are relative to the working directory.
        LogManager.getInstance().addClass(ZipUtil.class);

        try {
            String firmwareName = "storage/ihcproject0.ihc";
            String zipedName = "storage/ihcproject1.gz";

            File firmwareFile = new File(firmwareName);
            File gzFile = new File(zipedName);

            Log.log(LOG, "zipping " + firmwareFile.getAbsolutePath());
            ZipUtil.gzipFile(firmwareFile, gzFile);

            Log.log(LOG, "Unzipping " + gzFile.getAbsolutePath());
            byte[] unziped = ZipUtil.gunzipFile(gzFile);

            // Decoded with the platform default charset.
            String s = new String(unziped);
            Log.log(LOG, s);

            String ziplibName = "storage/icw.sw";
            File zipLibFile = new File(ziplibName);

            String entryName = "system.sw";

            Log.log(LOG, "Unzipping \'" + entryName + "\' from " + zipLibFile.getAbsolutePath());
            byte[] unziped2 = ZipUtil.unzipEntryFromFile(zipLibFile, entryName);
            Log.log(LOG, "Data size: " + unziped2.length);
        } catch (Exception unzipExc) {
            Log.logException(LOG, unzipExc);
        }
    }
}
