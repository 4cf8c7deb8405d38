[{"a":8.98,"b":8.36,"rotation":159,"speed":25.304,"tolerance":1.55},{"a":15.08,"b":14.69,"rotation":211,"speed":11.253,"tolerance":2.18},{"a":1.55,"b":1.55,"speed":334.91}]
