/*
 * Checks ForIterable by stepping an index from 0 while it is below 7 and collecting each output:
 * once plainly, once skipping an index with ContinueException, and once stopping early with
 * BreakException.
 */
package dk.brics.util.collection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class ForIterableTest {
    @Test
    public void cleanLoop(){
        List<Integer> list = Arrays.asList(0, 1, 2, 3, 4, 5, 6);
        List<Integer> result = new ArrayList<Integer>();

        // Every index from 0 to 6 passes the condition and is returned unchanged, so the result
        // equals the list 0 to 6.
        for(Integer value: new ForIterable<Integer, Integer>(0){
            @Override
            protected boolean checkCondition(Integer index) {
                if(index<7){
                    return true;
                }else{
                    return false;
                }
            }

            @Override
            protected Integer nextOutput(Integer index) {
                return index;
            }

            @Override
            protected Integer nextValue(Integer index) {
                return index + 1;
            }}){

            result.add(value);
        }

        // List equals compares elements in order, so this also checks the order of iteration.
        Assert.assertTrue(result.equals(list));
    }

    @Test
    public void continueLoop(){
        List<Integer> list = Arrays.asList(0, 1, 2, 4, 5, 6);
        List<Integer> result = new ArrayList<Integer>();

        for(Integer value: new ForIterable<Integer, Integer>(0){
            @Override
            protected boolean checkCondition(Integer index) {
                if(index<7){
                    return true;
                }else{
                    return false;
                }
            }

            @Override
            protected Integer nextOutput(Integer index) throws ContinueException {
                // At index 3 the iterator catches the exception, steps to 4 and asks again, so 3
                // is missing and the result is 0, 1, 2, 4, 5, 6.
                if(index==3) throw new ContinueException();

                return index;
            }

            @Override
            protected Integer nextValue(Integer index) {
                return index + 1;
            }}){

            result.add(value);
        }

        Assert.assertTrue(result.equals(list));
    }

    @Test
    public void breakLoop(){
        List<Integer> list = Arrays.asList(0, 1, 2, 3);
        List<Integer> result = new ArrayList<Integer>();

        for(Integer value: new ForIterable<Integer, Integer>(0){
            @Override
            protected boolean checkCondition(Integer index) {
                if(index<7){
                    return true;
                }else{
                    return false;
                }
            }

            @Override
            protected Integer nextOutput(Integer index) throws BreakException {
                // At index 4 the loop ends at once, so 5 and 6 are never offered and only 0 to 3
                // are collected.
                if(index==4) throw new BreakException();

                return index;
            }

            @Override
            protected Integer nextValue(Integer index) {
                return index + 1;
            }}){

            result.add(value);
        }

        Assert.assertTrue(result.equals(list));
    }
}
