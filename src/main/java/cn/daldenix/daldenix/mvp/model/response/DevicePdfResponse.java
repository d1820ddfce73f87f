/*
 * Holds a list of ManualPdf entries under the field name device_pdf_list, read and written through
 * a plain getter and setter. The class declares Serializable.
 */
package cn.daldenix.daldenix.mvp.model.response;

import cn.daldenix.daldenix.mvp.model.entity.ManualPdf;

import java.io.Serializable;
import java.util.List;

public class DevicePdfResponse implements Serializable {
    private List<ManualPdf> device_pdf_list;


    public void setDevice_pdf_list(List<ManualPdf> device_pdf_list) {
        this.device_pdf_list = device_pdf_list;
    }

    public List<ManualPdf> getDevice_pdf_list() {
        return device_pdf_list;
    }

}
