package app.rxutil;

import rd.b_2;

import uc.f_2;
import uc.h_2;

import wc.a_2;

/**
 * Each call builds a new transformer; the two differ only in the b_2 factory passed to upstream.b
 * before a(a_2.a()).
 */
public class SchedulerTransformers {
    public static <T>h_2<T,T> ioToMainTransformer(){
        return new h_2<T, T>() {
            @Override
            public f_2<T> a(f_2<T> upstream) {
                return upstream.b(b_2.b()).a(a_2.a());
            }
        };
    }

    public static  <T> h_2<T,T> computeToMainTransformer(){
        return new h_2<T,T>(){
            @Override
            public f_2<T> a(f_2<T> upstream) {
                return upstream.b(b_2.c())
                        .a(a_2.a());

            }
        };
    }
}
