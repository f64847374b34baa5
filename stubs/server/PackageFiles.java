package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Part of the server stand-in.
 * The files the stand-in serves under /files/: files/ beside this class as they are, and each
 * chapter package packages/&lt;packageId&gt;/&lt;catalogueId&gt;.zip zipped from the folder
 * packages/&lt;packageId&gt;-&lt;catalogueId&gt;/ (its main.json under packageId/catalogueId, the
 * other files at the top, where the app keeps a package's module lists and resources).
 */
class PackageFiles {

    private static final File ROOT = new File("stubs/server");

    static byte[] read(String path) throws IOException {
        File file = new File(ROOT, "files/" + path);
        if (file.isFile()) {
            return Files.readAllBytes(file.toPath());
        }
        if (path.startsWith("packages/") && path.endsWith(".zip")) {
            String[] ids = path.substring("packages/".length(), path.length() - 4).split("/");
            File folder = new File(ROOT, "packages/" + ids[0] + "-" + ids[1]);
            if (folder.isDirectory()) {
                return zip(folder, ids[0] + "/" + ids[1] + "/");
            }
        }
        return null;
    }

    private static byte[] zip(File folder, String mainPrefix) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (File file : folder.listFiles()) {
            zip.putNextEntry(new ZipEntry(
                    (file.getName().equals("main.json") ? mainPrefix : "") + file.getName()));
            zip.write(Files.readAllBytes(file.toPath()));
            zip.closeEntry();
        }
        zip.close();
        return bytes.toByteArray();
    }
}
