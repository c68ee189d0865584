package com.welvibex.utcsclient.project;

import com.welvibex.utcs.webservice.ControllerService;
import com.welvibex.utcs.webservice.WSFile;

import java.io.ByteArrayOutputStream;

/**
 * Downloads the controller's project file, in segments when the controller offers them.
 */
public final class ProjectFileCodec {
    private ProjectFileCodec() {
    }

    /**
     * @return the project file's bytes as stored on the controller, or null when it cannot be read
     */
    public static byte[] fetchProjectData(ControllerService service) {
        try {
            final int segments = service.getIHCProjectNumberOfSegments();
            // A count of zero or less means the controller offers no segments, so the file comes
            // in one call.
            if (segments <= 0) {
                final WSFile file = service.getIHCProject();
                return file == null ? null : file.getData().getBytes();
            }
            final int size = service.getIHCProjectSegmentationSize();
            // Only a capacity hint: three segments of 1000 bytes reserve 3000, and a negative size
            // reserves nothing.
            final ByteArrayOutputStream out = new ByteArrayOutputStream(segments * Math.max(size, 0));
            for (int i = 0; i < segments; i++) {
                final WSFile segment = service.getIHCProjectSegment(i, 0, size);
                // A single missing segment discards everything read so far.
                if (segment == null) {
                    return null;
                }
                final byte[] data = segment.getData().getBytes();
                out.write(data, 0, data.length);
            }
            return out.toByteArray();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
