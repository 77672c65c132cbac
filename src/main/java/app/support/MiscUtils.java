package app.support;

import android.app.Notification;
import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;
import java.util.Comparator;
import java.util.PriorityQueue;

import sorting.NaturalOrder;
import sorting.SortKeys;

//기타 잡다한 함수들
public abstract class MiscUtils {

    /**
     * 입력 스트림에서 EXIF 메타데이터를 읽어 ExifInterface 객체로 반환하는 유틸 함수
     *
     * @param inputStream 사진 이미지 입력 스트림
     * @return EXIF 메타데이터가 포함된 ExifInterface 객체
     * @throws IOException 스트림 읽기 오류
     */
    public static ExifInterface readExif(InputStream inputStream) throws IOException {
        return new ExifInterface(inputStream);
    }

    /**
     * 키 추출 함수와 키 비교 함수로 정렬 비교 함수 생성
     *
     * @return 생성된 Comparator
     */
    public static Comparator createComparator() {
        // Extracts a key with SortKeys and compares those keys with NaturalOrder.
        return Comparator.comparing(SortKeys.INSTANCE, NaturalOrder.INSTANCE);
    }

    /**
     * 주어진 Comparator를 사용하는 PriorityQueue 생성
     *
     * @param comparator 정렬 비교 함수
     * @return 새로 생성된 PriorityQueue
     */
    public static PriorityQueue newPriorityQueue(Comparator comparator) {
        // The queue's head is the smallest element by the given comparator. Passing null uses
        // natural ordering, in which case the elements must implement Comparable.
        return new PriorityQueue(comparator);
    }

    /**
     * 알림 액션의 자동 생성 응답 허용 여부 설정
     *
     * @param builder 알림 액션 빌더
     * @param allow 허용 여부
     */
    public static void setReplyAllowed(Notification.Action.Builder builder, boolean allow) {
        builder.setAllowGeneratedReplies(allow);
    }

    /**
     * RemoteInput 히스토리 제거
     * - null로 설정하여 히스토리를 제거
     *
     * @param builder 알림 빌더
     */
    public static void clearRemoteInputHistory(Notification.Builder builder) {
        // The cast picks the CharSequence[] overload, so the null call is not ambiguous.
        builder.setRemoteInputHistory((CharSequence[]) null);
    }
}
