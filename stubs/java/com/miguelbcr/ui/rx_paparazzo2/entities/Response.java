// Stand-in for RxPaparazzo's Response (com.miguelbcr.ui.rx_paparazzo2.entities, not served here): the
// activity or fragment that asked, the result code Android gave, and the picked data (null unless
// the result code is RESULT_OK).
package com.miguelbcr.ui.rx_paparazzo2.entities;

public class Response<T, D> {

    private final T targetUI;
    private final int resultCode;
    private final D data;

    public Response(T targetUI, int resultCode, D data) {
        this.targetUI = targetUI;
        this.resultCode = resultCode;
        this.data = data;
    }

    public T targetUI() {
        return targetUI;
    }

    public int resultCode() {
        return resultCode;
    }

    public D data() {
        return data;
    }
}
