/*
 * Splits an SQL script into separate statements, which the database helper runs one by one. Block
 * comments are removed first, character by character. The remaining text is then scanned line by
 * line to drop line comments and blank lines, and its lines are grouped into commands that end at
 * a semicolon.
 */
package com.valsano.android.app.dao;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SqlUtils {

    private SqlUtils() {
    }

    /**
     * Removes comments and unnecessary whitespace from an sql script and parses it into individual commands.
     *
     * @param sql the sql script
     * @return the individual commands
     */
    public static List<String> parseSqlScript(String sql) {
        // trim multi-line comments
        StringBuilder sb = new StringBuilder();
        final int len = sql.length();
        final int lastIndex = len - 1;
        boolean insideMultiLineComment = false;
        for (int i = 0; i < len; i++) {
            char c = sql.charAt(i);
            char d;
            // d is the lookahead character and is 0 at the last index, so a lone trailing '/' or
            // '*' never matches.
            if (i < lastIndex) {
                d = sql.charAt(i + 1);
            } else {
                d = 0;
            }
            if (insideMultiLineComment) {
                if (c == '*' && d == '/') {
                    // Skips the pair's second character so the whole marker is consumed; an
                    // unclosed block comment drops the rest of the script.
                    i++;
                    insideMultiLineComment = false;
                }
            } else {
                if (c == '/' && d == '*') {
                    i++;
                    insideMultiLineComment = true;
                } else {
                    sb.append(c);
                }
            }
        }

        // trim single line comments and unnecessary whitespace
        List<String> list = new ArrayList<String>();
        StringBuilder command = new StringBuilder();
        for (String line : TextUtils.split(sb.toString(), "\n")) {
            // Removes the carriage return left by CRLF line endings.
            if (line.endsWith("\r")) {
                line = line.substring(0, line.length() - 1);
            }

            String text;
            int commentStart = line.indexOf("--");
            if (commentStart == -1) {
                text = line.trim();
            } else {
                text = line.substring(0, commentStart).trim();
            }
            if (text.length() > 0) {
                command.append(text);
                command.append('\n');
                // A command ends only at a trimmed line ending in ';', so several lines can join
                // into one command; text after the last semicolon is not returned.
                if (text.charAt(text.length() - 1) == ';') {
                    list.add(command.toString());
                    command.setLength(0);
                }
            }
        }
        return list;
    }
}
