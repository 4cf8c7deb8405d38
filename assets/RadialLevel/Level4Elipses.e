[{"a":8.41,"b":7.88,"rotation":98,"speed":27.792,"tolerance":1.67},{"a":16.27,"b":14.22,"rotation":359,"speed":10.839,"tolerance":1.85},{"a":1.59,"b":1.59,"speed":322.351}]
