package com.privalix.android.ui.remote;

import com.privalix.android.base.BaseView2;

/**
 * 원격제어 동작 View 의 Interface 정의.
 */
public interface RemoteView extends BaseView2 {

    /**
     * 화면 종료에 대응되는 콜백 메소드(method).
     */
    void close();

    /**
     * 취소 요청 후 로딩 표시를 거두는 콜백 메소드(method).
     */
    void resetView();

    /**
     * 요청에 대한 재처리를 수행할 때 활용하는 콜백 메소드(method).
     *
     */
    void retry();

    /**
     * 원격제어 결과에 대한 처리를 수행하며 요청에 대한 결과를 의미한다.
     *
     * @param step 원격제어 결과 코드.
     */
    void onRemoteResult(int step);

    /**
     * 특정 단계 정보를 표시하기 위해 처리를 수행한다.
     *
     * @param step 원격제어 진행 단계에 대한 정보로, 0이상 3이하의 값.
     */
    void showStep(int step);
}
