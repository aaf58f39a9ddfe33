package com.dalleria.crypto;

import android.os.Environment;

public interface StorageCheck {

    // 클래스 초기화 시 외부 저장소 경로를 한 번 조회
    public static boolean ready = checkStorage();

    static boolean checkStorage(){
        Environment.getExternalStorageDirectory().getPath();
        return true;
    }

}
