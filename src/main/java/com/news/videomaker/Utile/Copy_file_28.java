package com.news.videomaker.Utile;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plain byte copy that Export_vid uses on versions before Q, where android.os.FileUtils.copy is
 * unavailable.
 */
public class Copy_file_28 {
    String input_path,output_path;
    public Copy_file_28(String input_path,String output_path){
        this.input_path=input_path;
        this.output_path=output_path;
    }
    /**
     * Copies in 1 KB chunks and truncates any existing output; the streams are closed either way.
     * Failures are only logged and never thrown, and a failed copy leaves no output, so callers
     * must check that the output file exists.
     */
    public void copy_(){
            try (InputStream in = new FileInputStream(input_path);
                 OutputStream out = new FileOutputStream(output_path)) {
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) != -1) {
                    // Write the data to the output
                    out.write(buf, 0, len);
                }

                // Close the streams
                in.close();
                out.flush();
                out.close();

            } catch (FileNotFoundException ex) {
                Log.e("tag", ex.getMessage());
            } catch (Exception e) {
                Log.e("tag", e.getMessage());
                // A part-written copy is removed, so callers that check for the output see none.
                new File(output_path).delete();
            }
        }
    }
