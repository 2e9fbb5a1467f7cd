package dk.brics.util.dynamic;

import dk.brics.util.collection.IObserver;

/**
 * Test observer that writes down what it is told, e.g. "a b completed ".
 */
class Recorder implements IObserver<Object> {
    private final StringBuilder seen = new StringBuilder();

    public void onError(Exception e) {
        seen.append("error ");
    }

    public void onCompleted() {
        seen.append("completed ");
    }

    public void onNext(Object value) {
        seen.append(value).append(' ');
    }

    @Override
    public String toString() {
        return seen.toString();
    }
}
