/*
 * Keeps INI-style sections of key=value pairs in memory and writes them to a check file on
 * storage, used here to record check codes. The constructor picks the file path, recreates the
 * file and reads it into the sections map. parse fills Section objects in file order, and write
 * serializes them back in that same order. saveCheckCode ties these together: it builds a fresh
 * cache, adds the code under the "kpsuper_check_code" section and rewrites the whole file.
 */
package com.beltato.supersdk.cache;

import android.os.Environment;

import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.util.LogUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public final class IniFileCache {
    private String lineBreak = "\n";
    /**
     * Maps section name to section; LinkedHashMap keeps insertion order, so write emits sections
     * in the order they were parsed or added.
     */
    private Map<String, Section> sections = new LinkedHashMap<String, Section>();
    /**
     * Stays null when file creation throws, which saveCheckCode checks before writing.
     */
    private File file = null;

    public IniFileCache() {
        String path="";
        // External storage is used when mounted; otherwise the same relative path is placed under
        // the download cache directory.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().toString() + File.separator + PayConstants.KP_FOLDER_PATH+PayConstants.KP_CHECK_PATH + "BeltatoSuperCheck.txt";
        } else {
            path = Environment.getDownloadCacheDirectory().toString() + File.separator + PayConstants.KP_FOLDER_PATH+PayConstants.KP_CHECK_PATH + "BeltatoSuperCheck.txt";
        }
        try {
            File file = new File(path);
            // Any earlier file is deleted and then created again empty, so the loadFile call below
            // reads no lines and the sections map starts empty.
            file.delete();
            File parentDir = new File(file.getParent());
            parentDir.mkdirs();//创建文件父目录
            file.createNewFile();
            // Assigned only after createNewFile returns; an IOException from it leaves this.file
            // null.
            this.file = file;
            this.loadFile(file);
        } catch (IOException e) {
            LogUtil.e( "CheckSDKUtils.CheckSDKUtils: " + e.getMessage());
        }
    }

    private void parse(BufferedReader bufferedReader) {
        Section section = null;
        // A header is a whole line starting with '[' and ending with ']', matched against the
        // untrimmed line.
        Pattern sectionPattern = Pattern.compile("^\\[.*\\]$");
        String eachLine;
        try {
            while ((eachLine = bufferedReader.readLine()) != null) {
                if (!sectionPattern.matcher(eachLine).matches()) {
                    String[] parts = eachLine.split("=");
                    // Only lines that split into exactly two parts are kept: "abc=1" gives
                    // ["abc","1"], while "abc=" gives ["abc"] and "a=b=c" gives three parts, so
                    // both of those are dropped.
                    if (parts.length == 2) {
                        section.put(parts[0], parts[1]);
                    }
                    continue;
                }
                String title = eachLine.trim();
                section = new Section();
                // Brackets are stripped, so "[kpsuper_check_code]" gives the name
                // "kpsuper_check_code"; a repeated header replaces the earlier section in the map.
                section.name = title.substring(1, title.length() - 1);
                sections.put(section.name, section);
            }
            bufferedReader.close();
        } catch (IOException e) {
            LogUtil.e( "CheckSDKUtils.toIniFile: " + e.getMessage());
        }
    }

    private void write(BufferedWriter bufferedWriter) {
        try {
            // With lineBreak at its initial "\n" this is false, so each line ends with the
            // platform separator from newLine.
            boolean isLineBreakEmpty = lineBreak == null || lineBreak.trim().equals("");
            for (Section section : this.sections.values()) {
                bufferedWriter.write("[" + section.getName() + "]");
                if (isLineBreakEmpty)
                    bufferedWriter.write(lineBreak);
                else
                    bufferedWriter.newLine();
                Map<String, Object> values = section.getValues();
                Iterator<Map.Entry<String, Object>> it = values.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Object> entry = it.next();
                    bufferedWriter.write(entry.getKey());
                    bufferedWriter.write("=");
                    // Values are written with toString, so any Object put into a Section is stored
                    // as text.
                    bufferedWriter.write(entry.getValue().toString());
                    if (isLineBreakEmpty)
                        bufferedWriter.write(lineBreak);
                    else
                        bufferedWriter.newLine();
                }
            }
            bufferedWriter.close();
        } catch (IOException e) {
            LogUtil.e( "CheckSDKUtils.saveConfig: " + e.getMessage());
        }
    }

    /**
     * One bracketed section: its name and its keys in insertion order; put replaces the value of a
     * key that is already present.
     */
    public final class Section {
        private String name;
        private Map<String, Object> values = new LinkedHashMap<String, Object>();

        /**
         * Returns the live map, so changes made through it show up in the next write.
         */
        public final Map<String, Object> getValues() {
            return this.values;
        }

        public final void put(String key, Object value) {
            this.values.put(key, value);
        }

        public final String getName() {
            return this.name;
        }
    }

    private void loadFile(File configFile) {
        BufferedReader bufferedReader = null;
        try {
            // The reader is closed by parse once every line is read.
            bufferedReader = new BufferedReader(new FileReader(configFile));
            parse(bufferedReader);
        } catch (FileNotFoundException e) {
            LogUtil.e( "CheckSDKUtils.initFromFile: " + e.getMessage());
        }
    }

    /**
     * Records one check code as a key with value "1": code "abc" gives the lines
     * "[kpsuper_check_code]" and "abc=1". Because the new cache's constructor has already emptied
     * the file, the written file holds only this section with this one code.
     */
    public static void saveCheckCode(String checkCode) {
        // 先读取本地文件
        IniFileCache cache = new IniFileCache();
        Section section = cache.sections.get("kpsuper_check_code");
        if (section == null) {
            // cache.new is required because Section is an inner class bound to an IniFileCache
            // instance.
            section = cache.new Section();
        }
        section.name = "kpsuper_check_code";
        section.put(checkCode, "1");
        cache.sections.put("kpsuper_check_code", section);
        // 保存
        File fp = cache.file;
        // 文件创建失败时不写入，调用校验随之不通过
        if (fp == null) {
            return;
        }
        BufferedWriter writer = null;
        try {
            // FileWriter truncates the file, and write then rewrites every section in the map.
            writer = new BufferedWriter(new FileWriter(fp));
            cache.write(writer);
        } catch (IOException e) {
            LogUtil.e( "CheckSDKUtils.save(File file): " + e.getMessage());
        }
    }

}
