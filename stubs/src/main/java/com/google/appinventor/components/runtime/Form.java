// Stand-in for App Inventor's runtime, which no registry here serves: the screen, which receives
// the events of its components and prints each one, and the host's start, which reads block calls.
package com.google.appinventor.components.runtime;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;

public class Form implements ComponentContainer {

    @Override
    public Form $form() {
        return this;
    }

    public void dispatchEvent(Component component, String eventName, Object... args) {
        StringBuilder line = new StringBuilder(eventName);
        for (Object arg : args) {
            line.append(' ').append(arg);
        }
        System.out.println(line);
    }

    /**
     * Creates a Form and the component named by args[0] in it, then calls its blocks, one a line
     * from standard input: the method's name and its arguments, separated by tabs.
     */
    public static void main(String[] args) throws Exception {
        Object component = Class.forName(args[0]).getConstructor(ComponentContainer.class)
                .newInstance(new Form());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] call = line.split("\t", -1);
            Object[] arguments = Arrays.copyOfRange(call, 1, call.length);
            Method block = null;
            for (Method method : component.getClass().getMethods()) {
                if (method.getName().equals(call[0]) && method.getParameterCount() == arguments.length) {
                    block = method;
                }
            }
            if (block == null) {
                System.err.println("No block " + call[0] + " with " + arguments.length + " arguments");
            } else if (block.getReturnType() == void.class) {
                block.invoke(component, arguments);
            } else {
                System.out.println(block.invoke(component, arguments));
            }
        }
    }
}
