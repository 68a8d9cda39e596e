/*
 * Builds nested lists, BSON documents and key/value pairs from an expression tree walked through
 * the Visitor callbacks. Frames on a stack each pair an open container with the consumer that
 * fills it, and emit sends each value to the innermost one. A root frame, pushed on first use,
 * stores the outermost value as the result. Visits that push a frame are paired with leaves that
 * pop it.
 */
package t3.utils.sql.translate;

import java.util.ArrayList;
import java.util.Stack;
import java.util.function.Consumer;

import org.apache.commons.math3.util.Pair;
import org.bson.Document;

public abstract class AbstractBuilder extends Visitor {

    private Object result = null;
    private Stack<Pair> frames = new Stack<>();

    protected void emit(Object r) {
        peekConsumer().accept(r);
    }

    protected void push(Object value, Consumer consumer) {
        frames.push(new Pair(value, consumer));
    }

    protected Object peekValue() {
        ensureRoot();
        return frames.peek().getFirst();
    }

    protected Consumer peekConsumer() {
        ensureRoot();
        return (Consumer)frames.peek().getSecond();
    }

    protected int depth() {
        ensureRoot();
        return frames.size() - 1;
    }

    private void ensureRoot() {
        if (frames.empty()) {
            push(null, (result) -> this.result = result);
        }
    }

    protected void pop() {
        frames.pop();
    }

    protected Object getResult() {
        return this.result;
    }

    @Override
    void visitListLiteral(ListLiteral x) {
        ArrayList list = new ArrayList();
        // Emitted before the push, so the list is already inside its parent when its children fill
        // it.
        emit(list);
        push(list, list::add);
    }

    @Override
    void visitExpression(Expression x) {
        x.accept(this);
    }

    @Override
    void leaveListLiteral(ListLiteral x) {
        pop();
    }

    @Override
    void visitFilter(Filter x) {
        Document doc = new Document();
        emit(doc);
        push(doc, r -> { doc.put((String)((Pair)r).getFirst(), ((Pair) r).getSecond()); });
    }

    @Override
    void visitCondition(Condition x, Expression expr) {

        // Key and value are caught in private frames and then sent as one Pair to the enclosing
        // frame. If the condition emits $gt and the expression emits 5, a filter document gains
        // $gt: 5. A condition that emits no key adds nothing.
        String[] field = { null };
        push(field, key -> {
            if (!(key instanceof String))
                throw new IllegalArgumentException("expression key traversal must have produced a string");
            field[0] = (String) key;
        });

        x.accept(this, expr);
        pop();

        Object[] result = { null };
        push(result, value -> {
            result[0] = value;
        });

        expr.accept(this);
        pop();

        if (field[0] != null)
            emit(new Pair(field[0], result[0]));
    }

    @Override
    void leaveFilter(Filter x) {
        pop();
    }
}
