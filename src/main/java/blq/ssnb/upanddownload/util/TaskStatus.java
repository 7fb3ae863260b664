package blq.ssnb.upanddownload.util;

/**
 * 任务状态，getStatus() 为存入数据库的值
 */
public enum TaskStatus {
    NORMAL(0), START(1), WAITING(2), RUNNING(3), PAUSE(4), FINISH(5), FAIL(6), CANCEL(7), OVERDUE(8);

    private final int status;

    TaskStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
