// Stand-in for RxHttp's SmartParser (RxHttp is not served): a ResultParser for a type known at runtime.
package app.parser;

import java.lang.reflect.Type;

public class TypeParser<T> extends ResultParser<T> {
    public TypeParser(Class<T> type) {
        super(type);
    }

    public TypeParser(Type type) {
        super(type);
    }
}
