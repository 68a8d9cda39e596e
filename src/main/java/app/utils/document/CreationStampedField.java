/*
 * Copies a completion result's name, root path, root, value and result data, and records when the
 * copy was made so its age can be checked.
 */
package app.utils.document;

import java.util.Date;

public class CreationStampedField extends CompletionResult {

    private final Date createdAt;

    public CreationStampedField(CompletionResult res) {
        super(res.getName(), res.getRootPath());
        this.cdj = res.cdj;
        this.value = res.value;
        this.resultData = res.resultData;
        this.createdAt = new Date();
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    /**
     * Elapsed wall-clock time is compared inclusively, e.g. created 500 ms ago, isOlderThan(500)
     * is true and isOlderThan(501) is false.
     */
    public boolean isOlderThan(int millis) {
        Date createdAt = getCreatedAt();
        Date now = new Date();
        return (now.getTime() - createdAt.getTime() >= millis);
    }
}
