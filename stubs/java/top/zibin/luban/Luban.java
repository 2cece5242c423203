/* Stand-in for Luban (top.zibin:Luban, not served): photos above ignoreBy KB are scaled down and re-encoded as JPEG into the target directory; smaller ones come back as they are. */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    public static Builder with(Context context) { return new Builder(context); }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreBy = 100;
        private String targetDir;

        Builder(Context context) { this.context = context; }

        public Builder load(List<String> list) { paths.addAll(list); return this; }
        public Builder ignoreBy(int kb) { ignoreBy = kb; return this; }
        public Builder setTargetDir(String dir) { targetDir = dir; return this; }

        public List<File> get() throws IOException {
            List<File> out = new ArrayList<>();
            for (String path : paths) out.add(compress(new File(path)));
            return out;
        }

        private File compress(File file) throws IOException {
            if (file.length() <= ignoreBy * 1024L) return file;
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            int side = Math.max(bounds.outWidth, bounds.outHeight);
            // This halves the image until its longer side is at most 1280 pixels, where Luban
            // picks its sample size by its own aspect-ratio rules.
            options.inSampleSize = 1;
            while (side / options.inSampleSize > 1280) options.inSampleSize *= 2;
            // EXIF orientation is not applied here, unlike Luban, which rotates a JPEG to match
            // it.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
            if (bitmap == null) throw new IOException("not an image: " + file);
            File dir = new File(targetDir != null ? targetDir : context.getCacheDir().getPath());
            dir.mkdirs();
            File target = new File(dir, System.nanoTime() + ".jpg");
            try (OutputStream os = new FileOutputStream(target)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
            }
            return target;
        }
    }
}
