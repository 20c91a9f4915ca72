package com.elvidex.investo.investocafeapp.utilities_mypack;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class MultipartUtility {
    public MultipartUtility(String requestURL, String charset) throws IOException {
    }

    public void addHeaderField(String name, String value) {
    }

    public void addFormField(String name, String value) {
    }

    public void addFilePart(String fieldName, File uploadFile) throws IOException {
    }

    public List<String> finish() throws IOException {
        return null;
    }
}
