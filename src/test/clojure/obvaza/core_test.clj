(ns obvaza.core-test
  (:require [clojure.test :refer [deftest is testing]])
  (:import (obvaza core)))

;; :import does not initialise the class; initialising it loads obvaza.core
(Class/forName "obvaza.core")

(defn- run-main [& args]
  (with-out-str (core/main (into-array String args))))

(deftest main-prints-each-argument
  (is (= "a b\nc\n" (run-main "a b" "c")))
  (is (= "" (run-main))))

(deftest main-without-main-throws
  (let [v #'obvaza.core/-main
        f @v]
    (.unbindRoot v)
    (try
      (is (thrown-with-msg? UnsupportedOperationException #"obvaza.core/-main not defined"
                            (run-main)))
      (finally (.bindRoot v f)))))

(deftest object-methods
  (let [a (core.)
        b (core.)]
    (testing "unbound, as Object's"
      (is (.equals a a))
      (is (not (.equals a b)))
      (is (= (System/identityHashCode a) (.hashCode a)))
      (is (re-matches #"obvaza\.core@\p{XDigit}+" (.toString a)))
      (is (thrown? CloneNotSupportedException (.clone a))))
    (testing "bound, what the functions return"
      (with-redefs [obvaza.core/-equals (fn [_ _] true)
                    obvaza.core/-toString (fn [_] "core")
                    obvaza.core/-hashCode (fn [_] 0x100000007)
                    obvaza.core/-clone (fn [_] :copy)]
        (is (.equals a b))
        (is (= "core" (.toString a)))
        (is (= 7 (.hashCode a)))
        (is (= :copy (.clone a)))))))
