/*
 * Maps a requested interface type to a TypeInstantiator that builds the implementing class through
 * its public no-argument constructor. The map is filled once in the static initializer, and
 * getInstance either reuses a cached object or builds a new one, depending on the singleton flag.
 * SecurityService is registered with the flag false, so each lookup returns a fresh
 * SecurityServiceImpl.
 */
package com.telvevia.dispatch1.factory;

import com.telvevia.dispatch1.service.SecurityService;
import com.telvevia.dispatch1.serviceimpl.SecurityServiceImpl;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public abstract class InstanceFactory {

    /**
     * Keyed by the requested type, not the implementation, and written only in the static block.
     */
    private static Map<Class<?>, TypeInstantiator> factoryCongfiguration;

    static {
        factoryCongfiguration = new HashMap<>();

        factoryCongfiguration.put(SecurityService.class,new TypeInstantiator(SecurityServiceImpl.class,false));
    }

    public static <T> T getInstance(Class<?> classType) {
        // Returns null for any type without an entry; the unchecked cast to T means a wrong target
        // type fails at the caller's assignment.
        return !factoryCongfiguration.containsKey(classType) ? null: (T) factoryCongfiguration.get(classType).getInstance();
    }

    public static class TypeInstantiator {

        private Object instance;
        private boolean isSingletonInstance;
        private Class<?> instanceType;


        public TypeInstantiator(Class<?> type,boolean isSingleton){
            instanceType = type;
            isSingletonInstance = isSingleton;
        }

        public Object getInstance(){

            Object instance = null;
            if(isSingletonInstance){
                // Locking on the instantiator lets only one thread build the cached object; later
                // calls reuse it.
                synchronized (this){
                    if(this.instance == null)
                        this.instance = createInstance();
                    instance = this.instance;
                }
            }else {
                instance = createInstance();
            }
            return instance;
        }

        private Object createInstance(){
            // Local, so concurrent non-singleton lookups each get the object they built.
            Object instance = null;
            try {
                // A reflection failure is printed and leaves instance null, so callers get null
                // instead of an exception.
                instance = instanceType.getConstructor().newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

            return instance;
        }
    }
}
