(ns obvaza.core)

(defn -main
  "Prints each argument on a line of its own."
  [& args]
  (doseq [arg args]
    (println arg)))
