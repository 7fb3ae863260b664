/*
 * Result wrapper that carries a list of documents alongside the result code and message inherited
 * from ResData.
 */
package com.calratro.gdc.fragment.devicedetail.doc;

import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.DocVo;

import java.util.List;

public class DocResData extends ResData {

    private static final long serialVersionUID = 1L;

    private List<DocVo> docs;

    public DocResData(){
    }

    /**
     * Error form: docs stays null and only the code and message are set.
     */
    public DocResData(int resultCode, String resultMessage) {
        super(resultCode, resultMessage);
    }


    public DocResData(List<DocVo> docs) {
        super("");
        this.docs = docs;
    }

    public List<DocVo> getDocs() {
        return docs;
    }

    public void setDocs(List<DocVo> docs) {
        this.docs = docs;
    }
}
