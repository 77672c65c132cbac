package app.support;

import android.content.Intent;
import android.view.View;

import app.chat.ListItemAdapter;
import kr.torridor.files.ChatActivity;
import kr.torridor.files.PhotoViewAc;

public final class PhotoClickListener implements View.OnClickListener {
    /**
     * Any mode value other than 0 takes the default branch and builds the URL from the file path.
     */
    public final int mode;                        // 0: 메시지의 이미지 URL 사용, 그 외: 파일 경로로 URL 생성
    public final ListItemAdapter adapter;         // ChatActivity를 참조하는 어댑터 인스턴스
    public final ChatMessage message;             // 클릭한 채팅 파일 정보

    public PhotoClickListener(ListItemAdapter adapter, ChatMessage message, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // Both branches assume the adapter's host is a ChatActivity. Otherwise the cast
        // throws ClassCastException.
        switch (mode) {
            case 0: {
                Intent intent = new Intent((ChatActivity) adapter.host, PhotoViewAc.class);
                intent.putExtra("image_url", this.message.profilePhotoUrl);
                ((ChatActivity) adapter.host).startActivity(intent);
                return;
            }
            default: {
                Intent intent = new Intent((ChatActivity) adapter.host, PhotoViewAc.class);
                // The URL is made from photoDir and content joined with "/". If either is null, the
                // text "null" ends up in the URL.
                intent.putExtra("image_url", "https://brightapp.example/files/chat/" + message.photoDir + "/" + message.content);
                ((ChatActivity) adapter.host).startActivity(intent);
                return;
            }
        }
    }
}
